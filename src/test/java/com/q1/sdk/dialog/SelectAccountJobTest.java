/*
 * Logs in two saved accounts in turn, then switches back to the first through the floating ball's
 * user centre and its SelectAccountDialog, and checks that the game receives its user id and the
 * centre greets it. login picks the account tab, logs in and cancels the real-name page that
 * follows.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class SelectAccountJobTest {

    @Test
    public void switchAccountFromTheUserCentreLogsInTheChosenSavedAccount() throws Exception {
        StubServer.start();
        Map<String, Object> alice = StubServer.createAccount("alice", "pass1234", "13800000001");
        StubServer.createAccount("bob", "bobpass1", "13800000002");
        Device.start();
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("checkbox_agree");
        login("alice", "pass1234");
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":1}");
        // Logout and a new login event reopen the dialog, so both accounts end up saved.
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        login("bob", "bobpass1");

        Device.touch(Device.window("FloatBallView"));
        Device.tap("ly_switch_login");
        assertTrue(Device.describe(), Device.describe().startsWith("== dialog com.q1.sdk.dialog.SelectAccountDialog"));
        // The saved account is tapped by its shown name and not by a view id.
        Device.tap("alice");
        List<String> game = Device.gameMessages();
        assertTrue(game.toString(), game.get(game.size() - 1).contains("\"userId\":\"" + alice.get("userId") + "\""));
        Device.tap("tv_authentication_cancel");
        Device.touch(Device.window("FloatBallView"));
        // The greeting joins "Hi" and the name with a full-width comma.
        assertEquals("Hi，alice", ((TextView) Device.find("tv_name")).getText().toString());
    }

    private static void login(String account, String password) {
        Device.tap("ll_account");
        Device.type("et_account", account);
        Device.type("et_password", password);
        Device.tap("btn_login");
        Device.tap("tv_authentication_cancel");
    }
}
