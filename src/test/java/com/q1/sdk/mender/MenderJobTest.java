/*
 * Checks the calls the app start makes on MenderManager: the recorded CALLS list must match the
 * exact order shown, with an empty userid before login. It also checks that the sdkUpdateCheck log
 * is sent. After a guest login, CALLS is cleared and Application.onCreate runs again, so the
 * userid condition must carry the new account's id and a patch fetch must follow.
 */
package com.q1.sdk.mender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.mender.MenderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class MenderJobTest {

    @Test
    public void appStartSetsUpTheHotFixWithTheAppsConditions() throws Exception {
        Device.start();
        assertEquals(List.of("init()", "menderId(q1sdk)", "debug(false)", "baseVersion(2.4.1)", "addCondition(userid,)",
                "addCondition(appid,1001)", "addCondition(pid,201)", "patchReporter(MenderPatchReporter)", "fetchPatch()"),
                MenderManager.CALLS);
        assertTrue(startActions().contains("sdkUpdateCheck"));
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("checkbox_agree");
        Device.tap("tv_guest_login");
        // Cleared so the check sees only the second onCreate's calls.
        MenderManager.CALLS.clear();
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(MenderManager.CALLS.toString(), MenderManager.CALLS.contains(
                "addCondition(userid," + StubServer.accounts().get(0).get("userId") + ")"));
        assertTrue(MenderManager.CALLS.contains("fetchPatch()"));
    }

    @SuppressWarnings("unchecked")
    static List<Object> startActions() {
        // Reads the lowercase action key only; logs using "Action" add null.
        List<Object> out = new java.util.ArrayList<>();
        for (Map<String, Object> entry : StubServer.appLogs()) {
            out.add(((Map<String, Object>) entry.get("body")).get("action"));
        }
        return out;
    }
}
