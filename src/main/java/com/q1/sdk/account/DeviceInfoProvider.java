/*
 * Contract for device identifiers, asynchronous OAID lookup through a callback, and emulator
 * detection.
 */
package com.q1.sdk.account;

import com.q1.sdk.callback.InnerCallback;

public interface DeviceInfoProvider {
    String getDeviceId();

    void fetchOaid(InnerCallback<String> callback);

    String getAndroidId();

    boolean isEmulator();
}
