/*
 * Each test starts with a new phone login, types a password on the set-password page and taps
 * btn_commit, then reads the stub server's request log. A 401 from an expired authorization leads
 * to one refresh and one resend with the same PATCH method. A second refusal after the refresh
 * fails with one toast and no further refresh. A refused refresh ends with one toast and no
 * resend.
 */
package com.q1.sdk.onekey;

import static org.junit.Assert.assertEquals;

import com.q1.sdk.dialog.SetLoginPasswordJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

/** A signed-in call refused with 401 or 403: setting a password on the page after a first phone login. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiRetryTest {

    @Test
    public void anExpiredSessionIsRefreshedAndTheCallResentOnceWithItsOwnMethod() throws Exception {
        SetLoginPasswordJobTest.startWithNewPhone("13900000010");
        // Replaces the authorization so the first PATCH gets 401.
        AccountApi.setAuthorization("expired");
        Device.type("edit_pass", "newpass1");
        Device.tap("btn_commit");
        assertEquals("[PATCH 401, PATCH 200]", calls("profile/change/pwd").toString());
    }

    @Test
    public void aCallRefusedAgainAfterTheRefreshFailsWithNoOtherRefresh() throws Exception {
        SetLoginPasswordJobTest.startWithNewPhone("13900000012");
        // Every call to this path gets 403, the resend included, while the refresh itself
        // succeeds.
        StubServer.failPath("profile/change/pwd", 403);
        int toasts = Device.toasts().size();
        Device.type("edit_pass", "newpass1");
        Device.tap("btn_commit");
        assertEquals("[PATCH 403, PATCH 403]", calls("profile/change/pwd").toString());
        assertEquals("[POST 200]", calls("tokens/action/refresh").toString());
        assertEquals(toasts + 1, Device.toasts().size());
    }

    @Test
    public void aRefusedRefreshEndsTheCallWithAFailureAndNoOtherRefresh() throws Exception {
        SetLoginPasswordJobTest.startWithNewPhone("13900000011");
        AccountApi.setAuthorization("expired");
        StubServer.failPath("tokens/action/refresh", 403);
        int toasts = Device.toasts().size();
        Device.type("edit_pass", "newpass1");
        Device.tap("btn_commit");
        // One refused refresh POST and no second one.
        assertEquals("[POST 403]", calls("tokens/action/refresh").toString());
        assertEquals(toasts + 1, Device.toasts().size());
    }

    /** "METHOD status" of each request to the path ending with this, oldest first. */
    private static List<String> calls(String pathEnd) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : StubServer.requests()) {
            if (String.valueOf(r.get("path")).endsWith(pathEnd)) {
                // Entries read like "PATCH 401"; a missing key prints null.
                out.add(r.get("method") + " " + r.get("status"));
            }
        }
        return out;
    }
}
