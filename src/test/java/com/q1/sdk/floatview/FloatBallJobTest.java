/*
 * Checks that the floating ball is up as soon as the splash is hidden, that after login and the
 * real-name check it opens UserCenterDialog showing the masked account details, and that closing
 * the centre brings the ball back. It then logs out, writes the saved access and refresh tokens
 * back with Q1SpUtils and opens the centre again, expecting the same greeting.
 */
package com.q1.sdk.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.q1.sdk.utils.Q1SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class FloatBallJobTest {

    @Test
    public void ballOpensTheUserCentreWithTheAccountAndComesBackWhenItCloses() throws Exception {
        StubServer.start();
        StubServer.createAccount("alice", "pass1234", "13800000001");
        Device.start();
        Device.bridge("hideSplash", null);
        // The ball is present before any login.
        assertNotNull("the settings turn the user centre on", Device.window("FloatBallView"));
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("ll_account");
        Device.type("et_account", "alice");
        Device.type("et_password", "pass1234");
        Device.tap("checkbox_agree");
        Device.tap("btn_login");
        Device.type("et_real_name", "张三");
        Device.type("et_id_card", "11010119900307001X");
        Device.tap("tv_authentication_confirm");
        assertTrue(Device.describe(), Device.describe().startsWith("== activity demo.MainActivity"));

        Device.touch(Device.window("FloatBallView"));
        assertTrue(Device.describe(), Device.describe().startsWith("== dialog com.q1.sdk.dialog.UserCenterDialog"));
        assertEquals("Hi，alice", text("tv_name"));
        // The phone keeps its first three and last four digits: 13800000001 shows as 138****0001.
        assertEquals("138****0001", text("tv_go_bind"));
        // The real name shows only its last character, after an asterisk.
        assertEquals("*三", text("tv_look_details"));

        Device.tap("iv_close");
        assertTrue(Device.describe(), Device.describe().startsWith("== activity demo.MainActivity"));
        assertNotNull(Device.window("FloatBallView"));

        // the saved tokens are kept but the saved user is gone: the centre still opens, then refreshes the session
        String access = Q1SpUtils.getAccessToken();
        String refresh = Q1SpUtils.getRefreshToken();
        // Logout comes after the tokens are read, and they are saved again right after it, so only
        // the saved user is gone.
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":1}");
        Q1SpUtils.saveAccessToken(access);
        Q1SpUtils.saveRefreshToken(refresh);
        Device.touch(Device.window("FloatBallView"));
        assertEquals("Hi，alice", text("tv_name"));
    }

    private static String text(String id) {
        return ((TextView) Device.find(id)).getText().toString();
    }
}
