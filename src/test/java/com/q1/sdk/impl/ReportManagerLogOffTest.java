/*
 * With sdkLogLevel 0 in the stub settings, on_start still reaches ThinkingData, but the privacy
 * funnel events show_first_pri_ui and pri_click_agreement_agree are not sent.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerLogOffTest {

    @Test
    public void settingsWithTheSdkLogOffStopTheFunnelEvents() throws Exception {
        StubServer.start();
        StubServer.putSetting("sdkLogLevel", 0);
        Device.start();
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        // Gives any funnel post time to arrive, so the negative check means something.
        Device.waitFor(500);
        List<Object> names = ReportManagerJobTest.names(ReportManagerJobTest.thinking());
        assertTrue(names.toString(), names.contains("on_start"));
        assertFalse(names.toString(), names.contains("show_first_pri_ui") || names.contains("pri_click_agreement_agree"));
    }
}
