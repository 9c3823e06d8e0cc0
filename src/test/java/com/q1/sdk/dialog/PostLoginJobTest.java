/*
 * Walks through the pages shown after login when the settings allow each of them to be skipped,
 * using only the server's reset settings. setUp opens the login dialog and ticks the agreement;
 * the first test logs in an account with no phone, binds one and completes the real-name check,
 * while the second logs in a phone account with no password, sets one and cancels the real-name
 * check. Each step is confirmed on the stub server's stored account.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import stub.host.Device;

/** Job 10 of issue 10: after login, the phone binding, the password and the real-name check the settings ask for
 *  (here each may be skipped). */
@RunWith(RobolectricTestRunner.class)
public class PostLoginJobTest {

    private static final String LOGIN = "{\"tag\":\"q1sdk.user\",\"eventID\":0}";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        Device.start();
        Device.bridge("hideSplash", null);
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("btn_agree");
        Device.tap("checkbox_agree");
    }

    @Test
    public void bindAPhoneThenPassTheRealNameCheck() throws Exception {
        StubServer.createAccount("player10", "secret10", null);
        Device.tap("ll_account");
        Device.type("et_account", "player10");
        Device.type("et_password", "secret10");
        Device.tap("btn_login");
        assertTrue(Device.describe(), Device.describe().contains("SecurityUpgradeDialog"));
        // Device.find fails when the id is not shown, so this checks that the skip link is offered
        // without tapping it.
        Device.find("tv_next_time");
        Device.type("edit_phone", "13900001010");
        Device.tap("btn_request_code");
        Device.type("edit_code", StubServer.lastCaptcha("13900001010"));
        Device.tap("btn_bind");
        // Binding stores the phone number on the server account.
        assertEquals("13900001010", StubServer.account("player10").get("mobile"));
        assertTrue(Device.describe(), Device.describe().contains("AuthenticationDialog"));
        Device.find("tv_authentication_cancel");
        Device.type("et_real_name", "张三");
        Device.type("et_id_card", "11010119900307001X");
        Device.tap("tv_authentication_confirm");
        assertEquals("张三", StubServer.account("player10").get("realName"));
        assertTrue(Device.describe(), Device.describe().startsWith("== activity demo.MainActivity"));
    }

    @Test
    public void setAPasswordThenSkipTheRealNameCheck() throws Exception {
        // The account has a phone but no password, which brings up the set-password page after the
        // phone login.
        StubServer.createAccount("13900002020", null, "13900002020");
        // No tab is chosen first: the phone fields are already on screen after setUp.
        Device.type("edit_phone_number", "13900002020");
        Device.tap("btn_get_code");
        Device.type("edit_code", StubServer.lastCaptcha("13900002020"));
        Device.tap("btn_login");
        assertTrue(Device.describe(), Device.describe().contains("SetLoginPasswordDialog"));
        Device.find("tv_next_setpass");
        Device.type("edit_pass", "newpass2");
        Device.tap("btn_commit");
        assertEquals("newpass2", StubServer.account("13900002020").get("password"));
        Device.tap("tv_authentication_cancel");
        assertTrue(Device.describe(), Device.describe().startsWith("== activity demo.MainActivity"));
    }
}
