/*
 * Drives a guest login on an emulated device and then turns the guest into an existing account
 * from the floating ball's user centre, with the stub server holding the account and the captcha
 * sent to its phone. startAsGuest logs in as a guest, turns down the offered binding and the
 * real-name check, and swaps the SDK's callback for a recording proxy, so the test can count the
 * binding results while the app still gets every call.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.BindingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeJobTest {

    @Test
    public void guestBindsAnAccountByCaptchaFromTheUserCentre() throws Exception {
        StubServer.start();
        Map<String, Object> alice = StubServer.createAccount("alice", "pass1234", "13800000001");
        List<BindingResult> binds = startAsGuest();
        Device.touch(Device.window("FloatBallView"));
        Device.tap("ly_guest_upgrade");
        Device.type("et_account", "alice");
        Device.tap("btn_binding");
        // The captcha is read back from the stub server by the account's phone number, so
        // btn_binding has to have asked for it first.
        Device.type("edit_code", StubServer.lastCaptcha("13800000001"));
        Device.tap("btn_phone_binder");

        assertEquals(1, binds.size());
        assertEquals(0, binds.get(0).getResult());
        List<String> game = Device.gameMessages();
        // The game's last message carrying the bound account's user id shows the guest session
        // became that account.
        assertTrue(game.toString(), game.get(game.size() - 1).contains("\"userId\":\"" + alice.get("userId") + "\""));
        Device.tap("tv_authentication_cancel");
        Device.touch(Device.window("FloatBallView"));
        assertEquals("Hi，alice", ((TextView) Device.find("tv_name")).getText().toString());
    }

    /** Starts, logs in as a guest (leaving the offered binding and the real-name check for later) and records the
     *  binding results the app's callback gets. */
    static List<BindingResult> startAsGuest() throws Exception {
        Device.start();
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("checkbox_agree");
        Device.tap("tv_guest_login");
        Device.tap("tv_next");
        Device.tap("tv_authentication_cancel");
        List<BindingResult> binds = new ArrayList<>();
        Q1Callback app = Q1Sdk.getInstance().getCallback();
        // The proxy is set only after the guest login, so that login's own callbacks are not
        // recorded; it forwards every method to the original callback and returns its result.
        ReflectionHelpers.setField(Q1Sdk.getInstance(), "callback", Proxy.newProxyInstance(
                Q1Callback.class.getClassLoader(), new Class<?>[]{Q1Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onBindingCallback")) {
                        binds.add((BindingResult) args[0]);
                    }
                    return method.invoke(app, args);
                }));
        return binds;
    }
}
