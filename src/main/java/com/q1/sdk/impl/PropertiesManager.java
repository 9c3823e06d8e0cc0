/*
 * Holds optional logging settings read from a properties file in the app's external cache
 * directory. reset must run before the getters see any file values; until then getLogLevel returns
 * 1 and isTrackLogEnabled returns false. Sandbox mode overrides both getters.
 */
package com.q1.sdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service.StatusService;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class PropertiesManager implements StatusService {
    public static final String TAG = "PropertiesService";
    private Properties properties;

    @Override
    public void reset() {
        properties = new Properties();
        Context context =Q1Sdk.getInstance().getContext();
        try (FileInputStream fileInputStream = new FileInputStream(new File(context.getExternalCacheDir(), CommConstants.FILE_NAME_PROPERTIES))) {
            properties.load(fileInputStream);
        } catch (Exception e) {
            // A missing or unreadable file leaves an empty set, so the getters fall back to their
            // defaults.
            properties = new Properties();
        }
    }

    @Override
    public int getLogLevel() {
        if (properties==null) {
            return 1;
        }
        if (Q1Sdk.getInstance().isSandbox()) {
            return 1;
        }
        // A non-numeric value makes parseInt throw NumberFormatException.
        return Integer.parseInt(properties.getProperty(CommConstants.PROPERTIES_LOG_LEVEL, CommConstants.PROPERTIES_DEFAULT_LOG_LEVEL));
    }

    @Override
    public boolean isTrackLogEnabled() {
        if (properties==null) {
            return false;
        }
        if (Q1Sdk.getInstance().isSandbox()) {
            return true;
        }
        String value = properties.getProperty(CommConstants.PROPERTIES_ENABLE_TRACK_LOG, "");
        if (TextUtils.isEmpty(value)){
            return false;
        }
        // Only the text true, in any letter case, enables tracking; any other text yields false.
        return Boolean.parseBoolean(value);
    }
}
