/*
 * Logs in with a user-centre entrance mask and a custom service path, then taps each web row of
 * the floating ball's centre and checks the URL loaded by the in-app WebActivity. page taps a row,
 * reads the WebView's last loaded URL, checks the ball is hidden while the page is up and back
 * after Device.back(). shown reports which of the given ids are on screen. After logout the
 * password row loads the recovery URL with an empty token.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.q1.sdk.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class UserCenterWebJobTest {

    @Test
    public void webEntriesOpenTheInAppPageAtTheSettingsUrl() throws Exception {
        StubServer.start();
        Object alice = StubServer.createAccount("alice", "pass1234", "13800000001").get("userId");
        // every entry but the terms (32), setting (128) and guest (256) rows
        StubServer.putSetting("userCenterEntrance", 1 | 2 | 4 | 8 | 16 | 64 | 512);
        StubServer.putSetting("customerServicePath", "/usercenter/kefu?t=");
        Device.start();
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("ll_account");
        Device.type("et_account", "alice");
        Device.type("et_password", "pass1234");
        Device.tap("checkbox_agree");
        Device.tap("btn_login");
        Device.tap("tv_authentication_cancel");
        String base = StubServer.baseUrl() + "/usercenter/";

        Device.touch(Device.window("FloatBallView"));
        // shown returns the ids it could find, so an empty list means none of the three rows is
        // displayed.
        assertEquals(List.of(), shown("rl_terms_service", "rl_setting", "ly_guest_upgrade"));
        String service = page("rl_service_center");
        // the user's session, as the user centre holds it
        String token = service.substring(service.indexOf("?t=") + 3, service.indexOf('&'));
        // The token's middle dot-separated part, decoded as URL-safe Base64, is JSON whose UserId
        // must equal the logged-in account's id.
        assertEquals(alice, JSON.parseObject(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]),
                StandardCharsets.UTF_8)).getString("UserId"));
        assertEquals(base + "kefu?t=" + token + "&gameId=1001", service);
        assertEquals(base + "changepwd?token=" + token + "&gameId=1001", page("ly_pass"));
        // Unlike the other rows, the devices URL carries no gameId.
        assertEquals(base + "devices?token=" + token, page("ly_sb_manger"));
        assertEquals(base + "mobile?token=" + token + "&gameId=1001", page("rl_phone"));
        assertEquals(base + "realname?token=" + token + "&gameId=1001", page("rl_real_name"));

        Device.tap("iv_close");
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":1}");
        Device.touch(Device.window("FloatBallView"));
        // Once logged out, the password row opens findpwd with an empty token.
        assertEquals(base + "findpwd?token=&gameId=1001", page("ly_pass"));
    }

    /** Taps the user centre's row and returns the URL the in-app page loads; the ball is away while it is up. */
    private static String page(String row) {
        Device.tap(row);
        Activity page = Device.activity();
        assertEquals(WebActivity.class, page.getClass());
        assertNull(Device.window("FloatBallView"));
        // The WebView is taken as the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        Device.back();
        assertNotNull(Device.window("FloatBallView"));
        return url;
    }

    private static List<String> shown(String... ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            // Device.find throws IllegalArgumentException for an id that is not shown, so only
            // found ids are added.
            try {
                Device.find(id);
                out.add(id);
            } catch (IllegalArgumentException e) {
                // not on screen
            }
        }
        return out;
    }
}
