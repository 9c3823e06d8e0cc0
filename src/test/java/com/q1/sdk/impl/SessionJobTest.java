/*
 * Before each test, a fresh stub server with cusRegisterBindMoblie and realName at 1 gets account
 * player06. The device then logs it in by password, which leaves saved tokens. One test checks
 * that a later login refreshes the tokens once with no dialog. After StubServer.reset, the refused
 * refresh shows the expiry toast and the login-way dialog. The other test checks that logout
 * clears both tokens and the current user, so the next login opens the dialog with no refresh.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import stub.host.Device;

/** Jobs 6 and 11 of issue 10: automatic login from saved tokens, and logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {

    private static final String LOGIN = "{\"tag\":\"q1sdk.user\",\"eventID\":0}";
    private static final String LOGOUT = "{\"tag\":\"q1sdk.user\",\"eventID\":1}";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Reset right after start so each test begins from the same server state; a later reset
        // also makes the saved tokens unknown to the server.
        StubServer.reset();
        StubServer.putSetting("cusRegisterBindMoblie", 1);
        StubServer.putSetting("realName", 1);
        Device.start();
        Device.bridge("hideSplash", null);
        StubServer.createAccount("player06", "secret66", null);
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("btn_agree");
        Device.tap("ll_account");
        Device.tap("checkbox_agree");
        Device.type("et_account", "player06");
        Device.type("et_password", "secret66");
        Device.tap("btn_login");
        // The password login must have succeeded before any test runs.
        assertEquals(0, Device.lastGameMessage(0).getIntValue("code"));
    }

    @Test
    public void nextLoginRefreshesTheSavedTokensWithNoDialogAndARefusedRefreshOpensTheLoginPage() throws Exception {
        String userId = Device.lastGameMessage(0).getString("userId");
        int logins = Device.gameMessages().size();
        Device.bridge("js2Nactive", LOGIN);
        // The screen is only the host activity, so no dialog opened.
        assertTrue(Device.describe(), Device.describe().startsWith("== activity demo.MainActivity"));
        // Exactly one new game message, carrying the same userId.
        assertEquals(logins + 1, Device.gameMessages().size());
        assertEquals(userId, Device.lastGameMessage(0).getString("userId"));
        assertEquals(1, refreshes());
        // The device keeps its tokens but the server no longer knows them, so the refresh is
        // refused.
        StubServer.reset();
        Device.bridge("js2Nactive", LOGIN);
        assertEquals("登录已失效，请重新登录", Device.toasts().get(Device.toasts().size() - 1));
        assertTrue(Device.describe(), Device.describe().contains("AccountLoginWayDialog"));
    }

    @Test
    public void logoutForgetsTheTokensAndTheNextLoginOpensTheLoginPage() throws Exception {
        Device.bridge("js2Nactive", LOGOUT);
        assertEquals("", Q1SpUtils.getAccessToken());
        assertEquals("", Q1SpUtils.getRefreshToken());
        assertNull(ServiceLocator.getUserManager().getCurrentUser());
        Device.bridge("js2Nactive", LOGIN);
        assertTrue(Device.describe(), Device.describe().contains("AccountLoginWayDialog"));
        // No refresh request at all, since the tokens were cleared.
        assertEquals(0, refreshes());
    }

    private static int refreshes() {
        // Counts requests whose path ends with tokens/action/refresh; String.valueOf turns a
        // missing path into "null".
        return (int) StubServer.requests().stream()
                .filter(r -> String.valueOf(r.get("path")).endsWith("tokens/action/refresh")).count();
    }

}
