/*
 * Runs the login dialogs end to end against the stub server: account and phone login, guest login,
 * the saved-account dropdown, registration, password recovery and the privacy link. setUp resets
 * the server and its settings, starts the device and empties the SDK's saved accounts. Each test
 * opens the dialog through the bridge's login event, acts on views by id, and checks the game
 * messages, the toasts and the server's recorded requests and accounts. The private helpers at the
 * end share those view ids across the tests.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.R;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.AccountService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

/** Jobs 2, 3, 5, 7, 8, 9 of issue 10; the settings ask for no phone binding and no real-name check. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Bridge payloads for the login event (eventID 0) and the logout event (eventID 1); LOGOUT
     * followed by LOGIN reopens the login dialog in the tests below.
     */
    private static final String LOGIN = "{\"tag\":\"q1sdk.user\",\"eventID\":0}";
    private static final String LOGOUT = "{\"tag\":\"q1sdk.user\",\"eventID\":1}";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Reset after start, so each method begins from the server's reset state and not from what
        // an earlier method left there.
        StubServer.reset();
        StubServer.putSetting("cusRegisterBindMoblie", 1);
        StubServer.putSetting("realName", 1);
        Device.start();
        Device.bridge("hideSplash", null);
        // the SDK's singletons outlive a test method: forget the accounts an earlier method saved
        AccountService saved = ServiceLocator.getAccountManager();
        for (AccountInfo.Account a : saved.getAllAccounts()) {
            saved.removeAccount(a);
        }
    }

    @Test
    public void accountLoginGivesTheGameTheUserWelcomesAndSavesTheAccount() throws Exception {
        Map<String, Object> acc = StubServer.createAccount("player01", "secret88", null);
        openAccountTab();
        accountLogin("player01", "secret88");
        JSONObject r = Device.lastGameMessage(0);
        assertEquals(0, r.getIntValue("code"));
        assertEquals(acc.get("userId"), r.getString("userId"));
        // Only the session's length is checked, not its content.
        assertTrue(r.getString("session").length() > 20);
        assertNotNull(Device.find("欢迎回来，player01"));
        Device.bridge("js2Nactive", LOGOUT);
        Device.bridge("js2Nactive", LOGIN);
        // After logout and a new login event the dialog refills both fields with the last saved
        // account and its password.
        assertEquals("player01", text("et_account"));
        assertEquals("secret88", text("et_password"));
    }

    @Test
    public void wrongPasswordKeepsTheDialogAndEmptyFieldsSendNothing() throws Exception {
        StubServer.createAccount("player02", "secret88", null);
        openAccountTab();
        accountLogin("player02", "wrongpw1");
        assertEquals("账号或密码错误", lastToast());
        // A failed login is still reported to the game, with code 10001.
        assertEquals(10001, Device.lastGameMessage(0).getIntValue("code"));
        assertTrue(Device.describe(), Device.describe().contains("AccountLoginWayDialog"));
        // Login requests are counted before the empty-field attempts; the same count afterwards
        // proves neither attempt reached the server.
        int requests = loginRequests();
        accountLogin("", "secret88");
        assertEquals("请输入账号", lastToast());
        accountLogin("player02", "");
        assertEquals("请输入密码", lastToast());
        assertEquals(requests, loginRequests());
    }

    @Test
    public void phoneLoginWithTheSentCaptchaAndMalformedInputToasts() throws Exception {
        openLogin();
        Device.tap("checkbox_agree");
        // Ten digits, one short of the eleven-digit numbers used elsewhere, so the format check
        // refuses it before any captcha is asked for.
        Device.type("edit_phone_number", "1390000111");
        Device.tap("btn_get_code");
        assertEquals("手机号格式错误", lastToast());
        Device.type("edit_phone_number", "13900001111");
        Device.type("edit_code", "123");
        Device.tap("btn_login");
        assertEquals("请输入正确的验证码", lastToast());
        // The three-digit code was refused in the dialog, and the empty captcha list shows no code
        // has been requested yet.
        assertTrue(StubServer.captchas().isEmpty());
        Device.tap("btn_get_code");
        Device.type("edit_code", StubServer.lastCaptcha("13900001111"));
        Device.tap("btn_login");
        JSONObject r = Device.lastGameMessage(0);
        assertEquals(0, r.getIntValue("code"));
        // No account was created for this number beforehand, so the server account found for it
        // afterwards came from the phone login.
        assertEquals(StubServer.account("13900001111").get("userId"), r.getString("userId"));
    }

    @Test
    public void guestLogin() throws Exception {
        openLogin();
        Device.tap("checkbox_agree");
        Device.tap("tv_guest_login");
        JSONObject r = Device.lastGameMessage(0);
        assertEquals(0, r.getIntValue("code"));
        // The guest's user id must belong to a server account flagged as a visitor.
        assertEquals(true, StubServer.account(r.getString("userId")).get("visitor"));
    }

    @Test
    public void savedAccountsListChooseAndDeleteForGood() throws Exception {
        String idA = (String) StubServer.createAccount("player0a", "secret0a", null).get("userId");
        StubServer.createAccount("player0b", "secret0b", null);
        openAccountTab();
        accountLogin("player0a", "secret0a");
        Device.bridge("js2Nactive", LOGOUT);
        Device.bridge("js2Nactive", LOGIN);
        accountLogin("player0b", "secret0b");
        Device.bridge("js2Nactive", LOGOUT);
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("cb_history");
        // The most recent login is listed first: player0b logged in after player0a.
        assertEquals(List.of("player0b", "player0a"), new ArrayList<>(rows().keySet()));
        // Choosing the row is enough for btn_login to log in as player0a.
        rows().get("player0a").performClick();
        Device.tap("btn_login");
        assertEquals(idA, Device.lastGameMessage(0).getString("userId"));
        Device.bridge("js2Nactive", LOGOUT);
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("cb_history");
        rows().get("player0b").findViewById(R.id.item_iv_delete).performClick();
        // The toast and the list are read only after Device.settle(), once the deletion has been
        // handled.
        Device.settle();
        assertEquals("账号删除成功", lastToast());
        assertEquals(List.of("player0a"), new ArrayList<>(rows().keySet()));
        Device.bridge("js2Nactive", LOGOUT);
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("cb_history");
        // After another logout and login the deleted account is still absent, so it was dropped
        // from storage and not only from the list on screen.
        assertEquals(List.of("player0a"), new ArrayList<>(rows().keySet()));
    }

    @Test
    public void registerLogsInAndRefusesATakenNameOrABadPassword() throws Exception {
        StubServer.createAccount("taken001", "secret88", null);
        openAccountTab();
        Device.tap("tv_register");
        Device.type("edit_username", "taken001");
        Device.type("edit_password", "pass1234");
        // The taken-name toast appears while typing, before the register button is tapped, and
        // again when it is tapped.
        assertEquals("该账号已存在", lastToast());
        Device.tap("btn_account_register");
        assertEquals("该账号已存在", lastToast());
        Device.type("edit_username", "newbie01");
        Device.type("edit_password", "pas");
        Device.tap("btn_account_register");
        assertEquals("密码格式错误", lastToast());
        // The three-character password is refused with the format toast, and the server never gets
        // an account for the new name.
        assertEquals(null, StubServer.account("newbie01"));
        Device.type("edit_password", "pass1234");
        Device.tap("btn_account_register");
        JSONObject r = Device.lastGameMessage(0);
        assertEquals(0, r.getIntValue("code"));
        assertEquals(StubServer.account("newbie01").get("userId"), r.getString("userId"));
    }

    @Test
    public void forgotPasswordSetsANewOneAndTheOldOneFails() throws Exception {
        String id = (String) StubServer.createAccount("player09", "oldpass9", "13900009999").get("userId");
        openAccountTab();
        Device.type("et_account", "player09");
        // On the account tab, tv_guest_login leads to the recovery page, which is prefilled with
        // the typed account.
        Device.tap("tv_guest_login");
        assertEquals("player09", text("edit_phone/et_line"));
        Device.tap("btn_find_get_code");
        Device.type("edit_code", StubServer.lastCaptcha("13900009999"));
        Device.tap("btn_phone_login");
        Device.type("edit_pass", "newpass9");
        Device.tap("btn_commit");
        assertEquals(id, Device.lastGameMessage(0).getString("userId"));
        // Committing the new password logs the account in, returns its id to the game and closes
        // the dialogs back to the demo activity.
        assertTrue(Device.describe(), Device.describe().startsWith("== activity demo.MainActivity"));
        Device.bridge("js2Nactive", LOGOUT);
        Device.bridge("js2Nactive", LOGIN);
        accountLogin("player09", "oldpass9");
        assertEquals("账号或密码错误", lastToast());
        assertEquals("newpass9", StubServer.account("player09").get("password"));
    }

    @Test
    public void privacyPolicyLinkIsReportedAsThePrivacyPolicy() throws Exception {
        openLogin();
        TextView protocol = (TextView) Device.find("tv_protocol");
        // the links: the checkbox text, the user agreement, the privacy policy (and the children's policy)
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        // The span's onClick is called directly; Device.waitFor(500) gives the report time to
        // reach the stub server before events() is read.
        links[2].onClick(protocol);
        Device.waitFor(500);
        String reported = StubServer.events().toString();
        assertTrue(reported, reported.contains("login_click_privacy_policy"));
        assertFalse(reported, reported.contains("login_click_children_privacy"));
    }

    private static void openLogin() throws Exception {
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("btn_agree");
    }

    private static void openAccountTab() throws Exception {
        openLogin();
        Device.tap("ll_account");
        Device.tap("checkbox_agree");
    }

    private static void accountLogin(String name, String password) throws Exception {
        Device.type("et_account", name);
        Device.type("et_password", password);
        Device.tap("btn_login");
    }

    private static String text(String id) {
        return ((TextView) Device.find(id)).getText().toString();
    }

    private static int loginRequests() {
        // Counts recorded requests whose path contains "/login/"; String.valueOf turns a missing
        // path into "null" instead of failing.
        return (int) StubServer.requests().stream().filter(r -> String.valueOf(r.get("path")).contains("/login/")).count();
    }

    private static String lastToast() {
        List<String> toasts = Device.toasts();
        // Returns the latest toast, or null when none has been shown.
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }


    /** The rows of the saved-account dropdown, by account name. */
    private static Map<String, View> rows() {
        // LinkedHashMap keeps the ListView's child order, which the tests compare as the display
        // order; a repeated account name keeps its first position but holds the later row.
        Map<String, View> rows = new LinkedHashMap<>();
        ListView list = (ListView) Device.find("listview");
        // Only the child views the ListView currently holds are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.item_tv_account)).getText().toString(), row);
        }
        return rows;
    }
}
