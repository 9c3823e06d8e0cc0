/*
 * Robolectric tests that game messages through the js2Nactive bridge reach the recording stubs of
 * GDTAction, AppLog, TurboAgent and BaiduAction with the expected arguments. Each test starts the
 * device and drives game messages and taps. It then filters each stub's CALLS log with calls and
 * compares the result in order, so both a missing report and a repeated one fail the test.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class AdvertiserJobTest {

    @Test
    public void purchaseReachesEachAdServiceWithTheAmount() throws Exception {
        Device.start();
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":9,\"funcname\":\"setPurchase\",\"money\":6}");
        // The game sends money 6. GDTAction and BaiduAction expect 600, the amount scaled by 100,
        // while AppLog and TurboAgent take 6 as it is.
        assertEquals(List.of("logAction(PURCHASE,{\"value\":600})"), calls(GDTAction.CALLS, "PURCHASE"));
        assertEquals(List.of("onEventPurchase(,,,1,,¥,true,6)"), calls(AppLog.CALLS, "Purchase"));
        assertEquals(List.of("onOrderPayed(6.0)"), calls(TurboAgent.CALLS, "Payed"));
        assertEquals(List.of("logAction(PURCHASE,{\"purchase_money\":600})"), calls(BaiduAction.CALLS, "PURCHASE"));
    }

    @Test
    public void registrationAndLoginReachEachAdServiceOnce() throws Exception {
        Device.start();
        // The first pass agrees and logs in as guest. After eventID 1, the second pass taps only
        // the guest login.
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("checkbox_agree");
        Device.tap("tv_guest_login");
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":1}");
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("tv_guest_login");
        // The lists demand register and then login, once each. For TurboAgent only the register is
        // checked.
        assertEquals(List.of("logAction(REGISTER,{\"isSuccess\":true})", "onLogin(sdkLogin,true)"),
                calls(GDTAction.CALLS, "REGISTER", "onLogin"));
        assertEquals(List.of("onEventRegister(sdkRegister,true)", "onEventLogin(sdkLogin,true)"),
                calls(AppLog.CALLS, "onEventRegister", "onEventLogin"));
        assertEquals(List.of("onRegister()"), calls(TurboAgent.CALLS, "Register"));
        assertEquals(List.of("logAction(REGISTER,{\"isSuccess\":true})", "logAction(LOGIN,{\"isSuccess\":true})"),
                calls(BaiduAction.CALLS, "REGISTER", "LOGIN"));
    }

    /**
     * Keeps, in recorded order, each call that contains any of the parts, and adds a call at most
     * once. For example, with the parts REGISTER and LOGIN, a logAction(REGISTER,...) is kept a
     * single time.
     */
    private static List<String> calls(List<String> all, String... parts) {
        List<String> out = new ArrayList<>();
        for (String call : all) {
            for (String part : parts) {
                if (call.contains(part)) {
                    out.add(call);
                    break;
                }
            }
        }
        return out;
    }
}
