/*
 * Checks how a game's pay request (eventID 6) is routed by login state, with the stub settings
 * visitorPay and payAuthenticate both at 0. A guest is sent to AccountRegisterDialog and no order
 * is created, even when item and userdata are left out. An account without a real name gets
 * RealNameAuthDialog first. After the name is saved on the stub server, PaymentMethodDialog opens
 * and the order is placed. start and pay are shared setup helpers.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class FreeManagerTest {

    @Test
    public void guestIsSentToRegister() throws Exception {
        start();
        Device.tap("checkbox_agree");
        Device.tap("tv_guest_login");
        // The steps shown after the guest login are passed before paying.
        Device.tap("tv_next");
        Device.tap("tv_authentication_cancel");
        pay("G-1");
        String screen = Device.describe();
        assertTrue(screen, screen.contains("AccountRegisterDialog"));
        assertFalse(screen, screen.contains("PaymentMethodDialog"));
        // A guest's pay must not reach the stub server at all.
        assertNull(StubServer.order("G-1"));
    }

    @Test
    public void payWithoutItemOrUserDataStillStarts() throws Exception {
        start();
        Device.tap("checkbox_agree");
        Device.tap("tv_guest_login");
        Device.tap("tv_next");
        Device.tap("tv_authentication_cancel");
        // eventID 6 without item and userdata keys still gets as far as the register dialog.
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":6,\"serverId\":3,\"roleId\":\"r1\","
                + "\"userId\":\"u1\",\"money\":\"6\",\"orderNo\":\"G-2\",\"currencyType\":\"CNY\",\"orderSign\":\"sign\"}");
        assertTrue(Device.describe(), Device.describe().contains("AccountRegisterDialog"));
    }

    @Test
    public void playerWithoutRealNameChecksFirstThenPays() throws Exception {
        start();
        StubServer.createAccount("nonreal1", "pass1234", "13800000031");
        Device.tap("ll_account");
        Device.type("et_account", "nonreal1");
        Device.type("et_password", "pass1234");
        Device.tap("checkbox_agree");
        Device.tap("btn_login");
        Device.tap("tv_authentication_cancel");
        pay("R-1");
        assertTrue(Device.describe(), Device.describe().contains("RealNameAuthDialog"));
        Device.type("et_real_name", "王五");
        Device.type("et_id_card", "110101199003071234");
        Device.tap("tv_authentication_confirm");
        // The real name is stored on the stub account before the payment method dialog shows.
        assertEquals("王五", StubServer.account("nonreal1").get("realName"));
        assertTrue(Device.describe(), Device.describe().contains("PaymentMethodDialog"));
        Device.install("com.tencent.mm");
        Device.tap("ll_wechat");
        assertEquals("R-1", StubServer.order("R-1").get("orderNo"));
    }

    private static void start() throws Exception {
        StubServer.start();
        // Put between the server start and the device start, so the device starts with these
        // values.
        StubServer.putSetting("visitorPay", 0);
        StubServer.putSetting("payAuthenticate", 0);
        Device.start();
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        // btn_agree is tapped only if it shows, so start works either way.
        if (Device.describe().contains("btn_agree")) {
            Device.tap("btn_agree");
        }
    }

    private static void pay(String orderNo) throws Exception {
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":6,\"serverId\":3,\"roleId\":\"r1\","
                + "\"userId\":\"u1\",\"money\":\"6\",\"item\":\"gem\",\"orderNo\":\"" + orderNo
                + "\",\"currencyType\":\"CNY\",\"orderSign\":\"sign\",\"userdata\":\"d\"}");
    }
}
