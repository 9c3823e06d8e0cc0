// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.q1.common.AndroidLibrary;

/**
 * Reads the application's manifest meta-data. Numeric values arrive as Integer.
 */
public class MetaUtils {

    private static Object get(String key) {
        try {
            Context context = AndroidLibrary.getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String def) {
        Object value = get(key);
        return value == null ? def : String.valueOf(value);
    }
}
