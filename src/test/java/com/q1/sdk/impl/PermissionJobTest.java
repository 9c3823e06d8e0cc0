/*
 * openPrePermissionDialog reaches the pre-permission dialog by refusing permissions, agreeing on
 * the first screen and backing out of the next page. The shared helper then checks the dialog
 * names the device code. In the test, permissions granted afterwards let btn_open go on to the
 * one-key login page.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest {

    @Test
    public void grantedInThePrePermissionDialogGoesOnToQuickLogin() throws Exception {
        openPrePermissionDialog();
        // The answer is set before btn_open asks for the permission.
        Device.answerPermissions(true);
        Device.tap("btn_open");
        assertTrue(Device.describe(), Device.describe().contains("本机号码一键登录"));
    }

    /** Phone state refused at the privacy step; then the one-key login asks for it first. */
    static void openPrePermissionDialog() throws Exception {
        Device.answerPermissions(false);
        Device.start();
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("iv_back");
        String screen = Device.describe();
        assertTrue(screen, screen.contains("PrePermissionDialog") && screen.contains("设备码"));
    }
}
