/*
 * Checks the onlineTime app logs sent when the app goes to the background. AppOnline counts
 * foreground seconds, and GameOnline counts them only while a role is logged in. The first report
 * comes from going to the background right after start. foregroundFor then brings the app back for
 * 3 seconds three times: with no role, after trackRoleLogin and after a logout (eventID 1). Each
 * round expects the next report.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class OnlineTimeJobTest {

    @Test
    public void backgroundSendsTheSecondsCountedInTheForeground() throws Exception {
        Device.start();
        Device.background();
        Device.waitFor(8000);
        // Report 2: 3000 ms in the foreground must give 2 to 6 seconds of AppOnline, and with no
        // role GameOnline is 0.
        int[] noRole = foregroundFor(3000, 2);
        assertTrue("app " + noRole[0], noRole[0] >= 2 && noRole[0] <= 6);
        assertEquals(0, noRole[1]);
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":9,\"funcname\":\"trackRoleLogin\","
                + "\"serverId\":3,\"userId\":\"10000081\",\"roleId\":\"55\",\"roleName\":\"Hero\",\"roleLevel\":12}");
        Device.waitFor(8000);
        int[] role = foregroundFor(3000, 3);
        assertTrue("game " + role[1], role[1] >= 2 && role[1] <= 6);
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":1}");
        Device.waitFor(1000);
        int[] loggedOut = foregroundFor(3000, 4);
        // After the logout, GameOnline is back to 0 while AppOnline still counts.
        assertTrue("app " + loggedOut[0], loggedOut[0] >= 2);
        assertEquals(0, loggedOut[1]);
    }

    /** Back in the app for a while, then leaves it: the {AppOnline, GameOnline} of the n-th online-time report. */
    private static int[] foregroundFor(long millis, int n) {
        Device.foreground();
        Device.waitFor(millis);
        Device.background();
        List<Map<String, Object>> reports = new ArrayList<>();
        // Polls every 250 ms, at most 40 times (about 10 s), until n reports are in; exactly n is
        // then required, so an extra report fails too.
        for (int i = 0; i < 40 && reports.size() < n; i++) {
            Device.waitFor(250);
            reports = onlineTimeReports();
        }
        assertEquals(n, reports.size());
        // ExtInfo holds a JSON string; getIntValue gives 0 for a missing key.
        JSONObject ext = JSONObject.parseObject(String.valueOf(reports.get(n - 1).get("ExtInfo")));
        return new int[]{ext.getIntValue("AppOnline"), ext.getIntValue("GameOnline")};
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> onlineTimeReports() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> entry : StubServer.appLogs()) {
            Map<String, Object> body = (Map<String, Object>) entry.get("body");
            if ("onlineTime".equals(body.get("Action"))) {
                out.add(body);
            }
        }
        return out;
    }
}
