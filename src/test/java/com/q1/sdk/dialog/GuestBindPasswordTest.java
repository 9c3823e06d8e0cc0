/*
 * Robolectric test that a guest binds to an existing account by password, starting from the
 * floating ball's guest-upgrade entry. An unknown account must first be refused with a tip, and a
 * wrong password with a toast.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.q1.sdk.entity.BindingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class GuestBindPasswordTest {

    @Test
    public void unknownAccountGetsItsMessageThenTheGuestBindsByPassword() throws Exception {
        StubServer.start();
        // bob is created without a mobile number, and his userId is kept to check the game's last
        // message.
        Map<String, Object> bob = StubServer.createAccount("bob", "bobpass1", null);
        // startAsGuest returns the list in which binding results collect, and the assertions read
        // that list at the end.
        List<BindingResult> binds = GuestUpgradeJobTest.startAsGuest();
        Device.touch(Device.window("FloatBallView"));
        Device.tap("ly_guest_upgrade");
        Device.type("et_account", "nobody1");
        Device.tap("btn_binding");
        assertEquals("账号不存在", ((TextView) Device.find("tv_tip")).getText().toString());
        // For an unknown account the binding dialog must stay on top and show the error tip.
        assertTrue(Device.describe().startsWith("== dialog com.q1.sdk.dialog.GuestBindingDialog"));

        Device.type("et_account", "bob");
        Device.tap("btn_binding");
        Device.type("edit_pass", "wrongpw1");
        Device.tap("btn_bind");
        assertEquals("账号或密码错误", Device.toasts().get(Device.toasts().size() - 1));
        Device.type("edit_pass", "bobpass1");
        Device.tap("btn_bind");

        // Two results are expected: 10001 first, from one of the failed attempts, then 0 for the
        // bind with the right password.
        assertEquals(2, binds.size());
        assertEquals(10001, binds.get(0).getResult());
        assertEquals(0, binds.get(1).getResult());
        List<String> game = Device.gameMessages();
        assertTrue(game.toString(), game.get(game.size() - 1).contains("\"userId\":\"" + bob.get("userId") + "\""));
    }
}
