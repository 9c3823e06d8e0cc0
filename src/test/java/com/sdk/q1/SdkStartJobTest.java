/*
 * Runs under Robolectric with a StubServer that is started and reset before each case. The first
 * case puts two app settings on the server and starts the device. It then checks that the settings
 * fetch carried the device manager's uuid and appid 1001, and that ConfigService reflects both
 * settings. It also checks that no float ball is on screen and that an onCreate start log carries
 * the same uuid. Each of the four ad SDK call lists must open with an init call, and a freshly
 * made DeviceManager must return the same uuid before and after the "q1sdk" preferences are
 * cleared. The second case sets Q1_ENVIRONMENT to 6 before start-up, then walks through the
 * agreement and guest login. It expects game message code 0 and a recorded visitor-login request.
 */
package com.sdk.q1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.q1.sdk.floatview.floatball.FloatBallView;
import com.q1.sdk.impl.DeviceManager;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.ConfigService;
import com.qq.gdt.action.GDTAction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;
import stub.host.Device;

/** Issue 9 job 2 and issue 4: the SDK's start-up fetches and applies the app settings and sends the start log. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartJobTest {

    @Test
    public void startFetchesAndAppliesSettings() {
        StubServer.start();
        StubServer.reset();
        // A value of 0 here is what the later asserts tie to needShowUserCenter() being false and
        // to no FloatBallView being attached.
        StubServer.putSetting("isUserCenterFeature", 0);
        StubServer.putSetting("customerServiceContact", "400-123-4567");
        Application app = RuntimeEnvironment.getApplication();
        // Granted before Device.start, so the whole start-up and the uuid checks at the end run
        // with both storage permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device.start();

        String uuid = ServiceLocator.getDeviceManager().getUuid();
        // request() throws an AssertionError listing every recorded request when no request has
        // this path, so this line also asserts that the fetch happened.
        Map<String, Object> fetch = request("/api/sdk/v2/appsetting");
        Map<?, ?> query = (Map<?, ?>) fetch.get("query");
        assertEquals(uuid, query.get("uuid"));
        assertEquals("1001", query.get("appid"));
        ConfigService config = ServiceLocator.getConfigService();
        assertEquals("400-123-4567", config.getCustomerServiceContact());
        assertFalse(config.needShowUserCenter());
        assertFalse(ballShown());

        // Every start log whose body action is onCreate overwrites the last one, so with several
        // such logs the last recorded one is checked.
        Map<?, ?> start = null;
        for (Map<String, Object> log : StubServer.appLogs()) {
            Map<?, ?> body = (Map<?, ?>) log.get("body");
            if ("start".equals(log.get("kind")) && "onCreate".equals(body.get("action"))) {
                start = body;
            }
        }
        assertNotNull(start);
        assertEquals(uuid, start.get("UUID"));
        // get(0) throws on an empty list, so each SDK must have recorded at least one call; the
        // list's text is the failure message.
        for (List<String> calls : Arrays.asList(AppLog.CALLS, GDTAction.CALLS, TurboAgent.CALLS, BaiduAction.CALLS)) {
            assertTrue(calls.toString(), calls.get(0).startsWith("init("));
        }
        // the services made again (as after a restart) keep the device id, also with the app's data cleared
        assertEquals(uuid, new DeviceManager().getUuid());
        // commit() writes synchronously, so the preferences are empty before the next
        // DeviceManager reads its uuid.
        app.getSharedPreferences("q1sdk", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(uuid, new DeviceManager().getUuid());
    }

    @Test
    public void anEnvironmentWithoutItsOwnApiHostUsesProduction() throws Exception {
        StubServer.start();
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is changed on Robolectric's package info before Device.start, so the value
        // 6 is present when start-up reads Q1_ENVIRONMENT.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("Q1_ENVIRONMENT", 6);
        Device.start();
        // The order matters: the bridge call with eventID 0 comes first, then the agree button,
        // the checkbox and the guest login are tapped in that sequence.
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("checkbox_agree");
        Device.tap("tv_guest_login");
        assertEquals(0, Device.lastGameMessage(0).getIntValue("code"));
        // The return value is unused; the call serves only as an assertion that the visitor-login
        // path was requested.
        request("/api/sdk/v2/accounts/action/login/visitor");
    }

    /**
     * Returns the first recorded request with an exactly equal path, in the order
     * StubServer.requests() lists them.
     */
    private static Map<String, Object> request(String path) {
        for (Map<String, Object> r : StubServer.requests()) {
            if (path.equals(r.get("path"))) {
                return r;
            }
        }
        throw new AssertionError("no request " + path + " in " + StubServer.requests());
    }

    /**
     * Scans every view attached through WindowManagerGlobal and stops at the first FloatBallView;
     * with none attached it returns false.
     */
    private static boolean ballShown() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof FloatBallView) {
                return true;
            }
        }
        return false;
    }
}
