/*
 * Puts the invite text "(0:88)" on the clipboard before the first start. It checks that the start
 * clears the clipboard and reports the two parts as RADID 0 and RSID 88 in the onCreate app log.
 * It also checks that RSID 88 comes back in the userLogin log sent after trackUserLogin. clipboard
 * and startLog are shared with ChannelLaterStartTest.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {

    @Test
    public void firstStartSavesTheClipboardInviteForTheReports() throws Exception {
        ClipboardManager cm = clipboard("(0:88)");
        Device.start();
        assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
        Map<String, Object> onCreate = startLog("onCreate");
        assertEquals("0", onCreate.get("RADID"));
        assertEquals("88", onCreate.get("RSID"));
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":9,\"funcname\":\"trackUserLogin\",\"userId\":\"10000082\"}");
        // Gives the userLogin log time to reach the stub server before it is searched.
        Device.waitFor(500);
        assertEquals("88", startLog("userLogin").get("RSID"));
    }

    static ClipboardManager clipboard(String text) {
        ClipboardManager cm = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText("invite", text));
        return cm;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> startLog(String action) {
        for (Map<String, Object> entry : StubServer.appLogs()) {
            Map<String, Object> body = (Map<String, Object>) entry.get("body");
            // Either key spelling matches; the first matching log in server order wins, and none
            // found throws AssertionError.
            if (action.equals(body.get("action")) || action.equals(body.get("Action"))) {
                return body;
            }
        }
        throw new AssertionError("no log " + action);
    }
}
