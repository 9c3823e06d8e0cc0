/*
 * Types two passwords that break the rule into the set-password page and checks that each gets its
 * own toast, that the page stays open and that nothing reaches the server.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class SetLoginPasswordRuleTest {

    @Test
    public void passwordOutsideTheRuleGetsItsToastAndIsNotSent() throws Exception {
        SetLoginPasswordJobTest.startWithNewPhone("13900000008");
        // Each pair is the typed value and its expected toast: five characters are under the
        // six-character minimum, and six spaces count as no password.
        String[][] cases = {{"12345", "密码须为6-16位"}, {"      ", "请输入密码"}};
        for (String[] c : cases) {
            Device.type("edit_pass", c[0]);
            Device.tap("btn_commit");
            List<String> toasts = Device.toasts();
            assertEquals(c[0], c[1], toasts.get(toasts.size() - 1));
        }
        assertTrue(Device.describe().startsWith("== dialog com.q1.sdk.dialog.SetLoginPasswordDialog"));
        // No request went to the change-password path, and the account still has no password.
        assertTrue(!StubServer.requests().toString().contains("profile/change/pwd"));
        assertEquals(null, StubServer.account("13900000008").get("password"));
    }
}
