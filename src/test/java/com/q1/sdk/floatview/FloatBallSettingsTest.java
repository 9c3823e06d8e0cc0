/*
 * Checks that when the stub server's settings set isUserCenterFeature to 0, no FloatBallView
 * window appears, either right after start or after a guest login that the game is told succeeded
 * with code 0.
 */
package com.q1.sdk.floatview;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class FloatBallSettingsTest {

    @Test
    public void noBallWhenTheSettingsTurnTheUserCentreOff() throws Exception {
        StubServer.start();
        // The setting is put after the server starts and before the device does, so the start sees
        // it.
        StubServer.putSetting("isUserCenterFeature", 0);
        Device.start();
        assertNull(Device.window("FloatBallView"));
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("checkbox_agree");
        Device.tap("tv_guest_login");
        assertTrue(Device.gameMessages().toString(), Device.gameMessages().toString().contains("\"code\":0"));
        assertNull(Device.window("FloatBallView"));
    }
}
