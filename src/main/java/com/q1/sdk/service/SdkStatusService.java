/*
 * Device and environment queries (emulator and notch detection, device identifiers, screen width)
 * plus exiting the app.
 */
package com.q1.sdk.service;

public interface SdkStatusService {

    boolean isSimulator();
    boolean isNotchScreen();
    void exitApp();

    String getAndroidId();

    int getScreenWidth();

    String getUuid();

    String getImei();

    String getOaid();
}
