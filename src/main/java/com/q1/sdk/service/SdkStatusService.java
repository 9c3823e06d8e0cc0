package com.q1.sdk.service;

/**
 * Read-only SDK status flags and identifiers.
 */
public interface SdkStatusService {

    boolean isInitialized();
    boolean isDebugMode();
    void resetStatus();

    String getVersionName();

    int getLogLevel();

    String getAppId();

    String getChannelCode();

    String getAppKey();
}
