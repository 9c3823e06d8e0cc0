/*
 * Drives game-initiated payments through js2Nactive with eventID 6, then checks several results:
 * the payment method dialog, the order the stub server stores, the payment WebView in FreeActivity
 * and the result messages sent back to the game. payFromGame first cancels with a back press,
 * which gives code 1001 and no toast. It then pays the same order, which gives code 0, the success
 * toast and exactly one success message. refusedOrderShowsItsMessage sends money "0" and expects
 * the server's refusal toast and code -1. login and pay are setup helpers, and last reads the
 * newest game message.
 */
package com.q1.sdk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.q1.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class FreeActivityTest {

    @Test
    public void payFromGame() throws Exception {
        login("payer1", "13800000011");
        // Installed before paying, as in each test here that taps ll_wechat.
        Device.install("com.tencent.mm");
        pay("A-1", "6", "60元宝");
        // The newest game message after the pay call must carry eventID 2 and this order number;
        // the drained output only serves as the failure text.
        assertTrue(Device.drain().toString(), last().contains("\"eventID\":2") && last().contains("\"orderNo\":\"A-1\""));
        assertTrue(Device.describe(), Device.describe().contains("PaymentMethodDialog") && Device.describe().contains("¥6"));

        Device.tap("ll_wechat");
        Map<String, Object> order = StubServer.order("A-1");
        assertEquals("60元宝", order.get("orderItem"));
        assertEquals("weixin", order.get("bankcode"));
        assertTrue(Device.activity() instanceof FreeActivity);
        // The WebView must load exactly the url the stub server stored for this order.
        assertEquals(order.get("url"), shadowOf(webView()).getLastLoadedUrl());

        // The toast count is taken first so the back press can be shown to add none.
        int toasts = Device.toasts().size();
        Device.back();
        assertTrue(last(), last().contains("\"eventID\":1") && last().contains("\"code\":1001"));
        assertEquals(toasts, Device.toasts().size());
        assertFalse(Device.activity() instanceof FreeActivity);

        // The same order number is paid again; once the stub server marks it paid, Device.browse()
        // must leave FreeActivity with a code 0 result.
        pay("A-1", "6", "60元宝");
        Device.tap("ll_wechat");
        assertTrue(Device.activity() instanceof FreeActivity);
        assertTrue(StubServer.markPaid("A-1"));
        Device.browse();
        assertFalse(Device.activity() instanceof FreeActivity);
        assertTrue(last(), last().contains("\"eventID\":1") && last().contains("\"code\":0"));
        assertTrue(Device.toasts().toString(), Device.toasts().contains("支付成功"));
        // Exactly one code-0 result, so the success is not reported to the game twice.
        assertEquals(1, Device.gameMessages().stream()
                .filter(m -> m.contains("\"eventID\":1") && m.contains("\"code\":0")).count());
    }

    @Test
    public void refusedOrderShowsItsMessage() throws Exception {
        login("payer2", "13800000012");
        Device.install("com.tencent.mm");
        // Money "0" makes the stub server refuse the order, so the tap shows its message and
        // FreeActivity never stays open.
        pay("B-1", "0", "gem");
        Device.tap("ll_wechat");
        assertTrue(Device.toasts().toString(), Device.toasts().contains("订单参数错误"));
        assertTrue(last(), last().contains("\"eventID\":1") && last().contains("\"code\":-1"));
        assertFalse(Device.activity() instanceof FreeActivity);
    }

    /**
     * Creates the account on the stub server, then logs in by account and password; btn_agree is
     * tapped only when that screen shows, and the authentication step is cancelled.
     */
    private static void login(String name, String mobile) throws Exception {
        Device.start();
        StubServer.createAccount(name, "pass1234", mobile);
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        if (Device.describe().contains("btn_agree")) {
            Device.tap("btn_agree");
        }
        Device.tap("ll_account");
        Device.type("et_account", name);
        Device.type("et_password", "pass1234");
        Device.tap("checkbox_agree");
        Device.tap("btn_login");
        Device.tap("tv_authentication_cancel");
        // Drained so later drains hold only what the payment causes.
        Device.drain();
    }

    private static void pay(String orderNo, String money, String item) throws Exception {
        // Builds the eventID 6 JSON by concatenation; the values go in unescaped, so they must not
        // contain quotes.
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":6,\"serverId\":3,\"roleId\":\"r1\","
                + "\"userId\":\"u1\",\"money\":\"" + money + "\",\"item\":\"" + item + "\",\"orderNo\":\"" + orderNo
                + "\",\"currencyType\":\"CNY\",\"orderSign\":\"sign\",\"userdata\":\"d\"}");
    }

    private static WebView webView() {
        return Device.activity().findViewById(R.id.web_q1_payment);
    }

    /**
     * Returns "" when there are no messages, so the contains checks fail instead of throwing.
     */
    private static String last() {
        List<String> m = Device.gameMessages();
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }
}
