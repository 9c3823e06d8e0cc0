/*
 * From the pre-permission dialog with permissions refused, tapping btn_open leads to
 * PermissionSettingDialog, and btn_setting must emit the application-details settings intent.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class PermissionDeniedTest {

    @Test
    public void deniedForGoodOpensTheAppSettingsPage() throws Exception {
        PermissionJobTest.openPrePermissionDialog();
        Device.tap("btn_open");
        assertTrue(Device.describe(), Device.describe().contains("PermissionSettingDialog"));
        // Drained first so the next drain holds only what btn_setting caused.
        Device.drain();
        Device.tap("btn_setting");
        String log = Device.drain().toString();
        assertTrue(log, log.contains("android.settings.APPLICATION_DETAILS_SETTINGS"));
    }
}
