// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.AndroidLibrary;

/**
 * One SharedPreferences file of the application.
 */
public class SpUtils {

    private static final String SP_NAME = "q1sdk";

    private static SharedPreferences sp() {
        return AndroidLibrary.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
