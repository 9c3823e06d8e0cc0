/*
 * Logs in a phone number that has no account yet, skips the set-password page, sets the password
 * later from the user centre's ly_pass row, then logs out and logs in with the number and that
 * password. startWithNewPhone resets the server, logs in and leaves the set-password dialog on
 * top; SetLoginPasswordRuleTest also uses it.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class SetLoginPasswordJobTest {

    static final String LOGIN = "{\"tag\":\"q1sdk.user\",\"eventID\":0}";

    @Test
    public void phoneAccountSetsAPasswordInTheUserCentreAndLogsInWithIt() throws Exception {
        String userId = startWithNewPhone("13900000009");
        Device.tap("tv_next_setpass");
        Device.tap("tv_authentication_cancel");
        Device.touch(Device.window("FloatBallView"));
        // The row reads "设置密码" ("set password") because the account has no password yet.
        assertEquals("设置密码", ((TextView) Device.find("tv_update_pass")).getText().toString());
        Device.tap("ly_pass");
        Device.type("edit_pass", "newpass9");
        Device.tap("btn_commit");
        Device.tap("tv_authentication_cancel");

        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":1}");
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("ll_account");
        Device.type("et_account", "13900000009");
        Device.type("et_password", "newpass9");
        Device.tap("btn_login");
        List<String> game = Device.gameMessages();
        assertTrue(game.toString(), game.get(game.size() - 1).contains("\"code\":0,"));
        // The game's last message must show code 0 and the same user id the phone login created.
        assertTrue(game.toString(), game.get(game.size() - 1).contains("\"userId\":\"" + userId + "\""));
    }

    /** Starts and logs in with a phone that has no account yet; returns its user id. The set-password page is on top. */
    public static String startWithNewPhone(String mobile) throws Exception {
        StubServer.start();
        StubServer.reset();
        Device.start();
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("btn_agree");
        Device.type("edit_phone_number", mobile);
        Device.tap("btn_get_code");
        // The captcha is read only after btn_get_code has asked for it, and the agreement is
        // ticked before the login.
        Device.type("edit_code", StubServer.lastCaptcha(mobile));
        Device.tap("checkbox_agree");
        Device.tap("btn_login");
        // The dump starting with this dialog means it is the topmost window.
        assertTrue(Device.describe(), Device.describe().startsWith("== dialog com.q1.sdk.dialog.SetLoginPasswordDialog"));
        return (String) StubServer.account(mobile).get("userId");
    }
}
