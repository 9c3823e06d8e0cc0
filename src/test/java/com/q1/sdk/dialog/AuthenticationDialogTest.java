/*
 * Robolectric tests of the real-name dialog that the game opens with eventID 5 after an account
 * login. loginAndAskRealName creates the account on StubServer, logs in through the dialogs and
 * installs a proxy callback that records each AuthResult in auths. The tests then fill the name
 * and id fields. They check the server account, the reported events, the recorded results and
 * which dialogs remain on screen.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AuthResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationDialogTest {

    /**
     * Filled only by the proxy callback, so it sees only results that arrive after
     * loginAndAskRealName installs it.
     */
    private final List<AuthResult> auths = new ArrayList<>();

    @Test
    public void realNameFromGame() throws Exception {
        loginAndAskRealName("realname1", "13800000021");
        Device.type("et_real_name", "张三");
        Device.type("et_id_card", "110101199003071234");
        Device.tap("tv_authentication_confirm");
        assertEquals("110101199003071234", StubServer.account("realname1").get("idNumber"));
        // Gives the event reports time to reach the stub server before events() is read.
        Device.waitFor(500);
        String reported = StubServer.events().toString();
        assertTrue(reported.contains("auth_click_auth_confirm"));
        // The confirm click must be reported, but no event may contain the id number or name that
        // was typed.
        assertFalse(reported, reported.contains("110101199003071234") || reported.contains("张三"));
        assertEquals(1, auths.size());
        assertEquals(0, auths.get(0).getResult());
        assertFalse(Device.describe(), Device.describe().contains("AuthenticationDialog"));
        // The count covers all game messages since start, so any second message carrying eventID 0
        // fails the test.
        assertEquals(1, Device.gameMessages().stream().filter(m -> m.contains("\"eventID\":0")).count());
    }

    @Test
    public void badInputGetsItsToastAndNoRequest() throws Exception {
        loginAndAskRealName("realname2", "13800000022");
        Device.type("et_real_name", "李四");
        // A 14-digit id must fail the format check and produce its toast.
        Device.type("et_id_card", "11010119900307");
        Device.tap("tv_authentication_confirm");
        assertTrue(Device.toasts().toString(), Device.toasts().contains("身份证格式错误"));
        // With a valid id but an empty name, the name check must produce its toast instead.
        Device.type("et_real_name", "");
        Device.type("et_id_card", "110101199003071234");
        Device.tap("tv_authentication_confirm");
        assertTrue(Device.toasts().toString(), Device.toasts().contains("请输入真实姓名"));
        // Neither bad input may send a bind/realname request, and no AuthResult may reach the
        // game.
        assertFalse(StubServer.requests().toString(), StubServer.requests().toString().contains("bind/realname"));
        assertTrue(auths.isEmpty());
        assertTrue(Device.describe(), Device.describe().contains("AuthenticationDialog"));
    }

    /** Logs in, skips the real-name page after login, then the game asks for the check (eventID 5). */
    private void loginAndAskRealName(String name, String mobile) throws Exception {
        Device.start();
        StubServer.createAccount(name, "pass1234", mobile);
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        // The agreement is tapped only if its dialog shows, so the helper works whether or not
        // that dialog appears on this start.
        if (Device.describe().contains("btn_agree")) {
            Device.tap("btn_agree");
        }
        Device.tap("ll_account");
        Device.type("et_account", name);
        Device.type("et_password", "pass1234");
        Device.tap("checkbox_agree");
        Device.tap("btn_login");
        // Cancels the real-name page that follows login before the proxy exists, so that page adds
        // nothing to auths.
        Device.tap("tv_authentication_cancel");
        Q1Callback game = Q1Sdk.getInstance().getCallback();
        // Replaces the SDK's private callback field with a proxy that forwards every call to the
        // game's callback. A call whose first argument is an AuthResult is also recorded, and the
        // a != null check lets calls without arguments pass through.
        ReflectionHelpers.setField(Q1Sdk.getInstance(), "callback", Proxy.newProxyInstance(
                Q1Callback.class.getClassLoader(), new Class<?>[]{Q1Callback.class}, (p, m, a) -> {
                    if (a != null && a[0] instanceof AuthResult) {
                        auths.add((AuthResult) a[0]);
                    }
                    return m.invoke(game, a);
                }));
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":5,\"closable\":true}");
        assertTrue(Device.describe(), Device.describe().contains("AuthenticationDialog"));
    }
}
