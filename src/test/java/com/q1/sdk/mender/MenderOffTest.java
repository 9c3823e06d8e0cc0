/*
 * With isCheckUpdate 0 in the stub settings, running Application.onCreate again must make exactly
 * one MenderManager call, uninstall(q1sdk), with no setup or fetch.
 */
package com.q1.sdk.mender;

import static org.junit.Assert.assertEquals;

import com.q1.mender.MenderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class MenderOffTest {

    @Test
    public void settingsTurningTheHotFixOffRemoveItsPatchesAtTheNextStart() throws Exception {
        StubServer.start();
        StubServer.putSetting("isCheckUpdate", 0);
        Device.start();
        // Drops the first start's calls so only the rerun is compared.
        MenderManager.CALLS.clear();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(List.of("uninstall(q1sdk)"), MenderManager.CALLS);
    }
}
