/*
 * Checks one-key login when the loginMainPage setting is 3: accepting the agreement leads to the
 * auth page, its close button reports a cancelled login to the game, its two icons open the
 * account and phone login views, and its main button logs in the phone number 13800138000. The
 * steps run in a fixed order within one test, each reopening from the state the previous one left.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;
import stub.host.Device;

/** Job 4 of issue 10: one-key login through the sign-in stand-in, which the settings choose as the login page. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginJobTest {

    private static final String LOGIN = "{\"tag\":\"q1sdk.user\",\"eventID\":0}";

    /** One method: the stand-in follows the activities of the first Application only. A dense screen, as phones have. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void oneKeyLoginItsOtherLoginViewsAndClosing() throws Exception {
        StubServer.start();
        StubServer.putSetting("loginMainPage", 3);
        Device.start();
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("btn_agree");
        assertTrue(Device.describe(), Device.describe().contains("AuthPage"));
        int screen = Device.activity().getResources().getDisplayMetrics().widthPixels;
        // At xxhdpi the main button's layout width must not exceed the screen's width in pixels.
        assertTrue(Device.find("button1").getLayoutParams().width <= screen);
        Device.tap("closeButton");
        // Closing sends the game code 1000 together with the cancel-login error text.
        assertEquals(1000, Device.lastGameMessage(0).getIntValue("code"));
        assertEquals("取消登录", Device.lastGameMessage(0).getString("error"));
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("iv_user_login");
        assertEquals(View.VISIBLE, Device.find("et_account").getVisibility());
        Device.tap("iv_back");
        Device.tap("iv_phone_login");
        assertEquals(View.VISIBLE, Device.find("edit_phone_number").getVisibility());
        Device.tap("iv_back");
        // The checkbox is ticked before button1 is tapped for the login.
        Device.tap("checkbox");
        Device.tap("button1");
        JSONObject r = Device.lastGameMessage(0);
        assertEquals(0, r.getIntValue("code"));
        // The account for 13800138000 exists after the login and holds the user id returned to the
        // game.
        assertEquals(StubServer.account("13800138000").get("userId"), r.getString("userId"));
    }

}
