package com.q1.sdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service.StatusService;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class PropertiesManager implements StatusService {
    public static final String TAG = "PropertiesService";
    private Properties properties;

    /**
     * Reloads q1sdk.properties from the external cache dir. Any failure, including a missing file,
     * leaves it empty.
     */
    @Override
    public void reset() {
        properties = new Properties();
        Context context =Q1Sdk.getInstance().getContext();
        try (FileInputStream fileInputStream = new FileInputStream(new File(context.getExternalCacheDir(), "q1sdk.properties"))) {
            properties.load(fileInputStream);
        } catch (Exception e) {
            properties = new Properties();
        }
    }

    /**
     * Sandbox or unloaded gives 1; otherwise the default is 1024. A non-numeric value throws
     * NumberFormatException.
     */
    @Override
    public int getLogLevel() {
        if (properties==null) {
            return 1;
        }
        if (Q1Sdk.getInstance().isSandbox()) {
            return 1;
        }
        return Integer.parseInt(properties.getProperty("q1sdk_log_level", "1024"));
    }

    /**
     * Sandbox always gives true. Otherwise it is true only when the property parses as "true",
     * ignoring case.
     */
    @Override
    public boolean isTrackLogEnabled() {
        if (properties==null) {
            return false;
        }
        if (Q1Sdk.getInstance().isSandbox()) {
            return true;
        }
        String value = properties.getProperty("q1sdk_enable_track_log", "");
        if (TextUtils.isEmpty(value)){
            return false;
        }
        return Boolean.parseBoolean(value);
    }
}
