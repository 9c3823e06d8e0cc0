/*
 * Each test begins with StubServer started and reset, then drives MainActivity through Device and
 * checks what the server recorded and what the activity shows. The checks cover request order, the
 * game URL, splash and update dialogs, window attributes under a cutout, bridge replies, the back
 * key and crash logs. get() sends one eventID 7 js2Nactive call and parses the single game message
 * it adds. paths() turns the recorded requests into their paths in order, and content() returns
 * the android.R.id.content group.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import layaair.game.Market.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

import stub.Json;
import stub.StubServer;
import stub.host.Device;

/** The shell's jobs (issue 9): start and game load, update check, notch, the game's HTTP GET, back key, crash log. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * Loopback address and port that every expected game URL and most get() targets are built
     * from.
     */
    private static final String BASE = "http://127.0.0.1:8765";

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void startShowsSplashLoadsConfigAndGame() throws Exception {
        MainActivity activity = Device.start();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        List<String> paths = paths();
        int channel = paths.indexOf("/version/release/channel/1.json");
        // The channel file must have been requested, and config.json only after it; on failure the
        // full path list is the message.
        assertTrue(paths.toString(), channel >= 0 && paths.indexOf("/version/release/config.json") > channel);
        // For channel 1 with default settings, the query carries the platform, language, channel
        // id and apkVersion=100.
        assertEquals(BASE + "/game/release/index.html?platformType=android&lang=zh_CN&channelId=1&apkVersion=100",
                Device.gameUrl());
        // The engine's plugin view must be the very first child of the activity's content group.
        assertSame(GameEngine.current.game_plugin_get_view(), content(activity).getChildAt(0));
        Device.bridge("hideSplash", null);
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void channelVersionPicksConfigAndLoadErrors() {
        // Channel "1" mapped to version 99 sends the game to the /game/release/go/ page instead of
        // /game/release/.
        StubServer.putShellSetting("channels", Json.map("1", 99));
        Device.start();
        assertTrue(Device.gameUrl(), Device.gameUrl().startsWith(BASE + "/game/release/go/index.html?"));

        // Each later case resets the server and starts again within the same test. A failing
        // channel file still leads on to config.json and the default index URL.
        StubServer.reset();
        StubServer.failPath("/channel/1.json");
        Device.start();
        assertTrue(paths().contains("/version/release/config.json"));
        assertTrue(Device.gameUrl(), Device.gameUrl().startsWith(BASE + "/game/release/index.html?")
                && Device.gameUrl().endsWith("&apkVersion=100"));

        StubServer.reset();
        // A non-numeric channel version still lets config.json be requested.
        StubServer.putShellSetting("channels", Json.map("1", "ninety-nine"));
        Device.start();
        assertTrue(paths().contains("/version/release/config.json"));

        StubServer.reset();
        // With config.json failing, the check is for the load-error toast, an empty content group
        // and a splash that is still showing.
        StubServer.failPath("/config.json");
        MainActivity activity = Device.start();
        assertTrue(Device.toasts().contains(activity.getString(com.kr.xjljhxb.R.string.mainConfigLoadError)));
        assertEquals(0, content(activity).getChildCount());
        assertTrue(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void updateOfferedOnlyForNewerVersion() {
        Device.start();
        // The update manifest is fetched at this path even when no update is offered; with default
        // settings no AlertDialog appears.
        assertTrue(paths().contains("/apk/android/release/201/app-update.json"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Version code 101 is above the 100 that the game URL carries as apkVersion, so this start
        // is expected to show an offer titled with "1.0.1".
        StubServer.putShellSetting("apkVersionCode", 101);
        StubServer.putShellSetting("apkVersionName", "1.0.1");
        Device.start();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer != null && offer.isShowing());
        assertTrue(String.valueOf(shadowOf(offer).getTitle()).contains("1.0.1"));
    }

    @Test
    public void notchFitsWindowBelowCutout() {
        // Without a cutout the window keeps MATCH_PARENT height and is not pinned to the bottom.
        WindowManager.LayoutParams plain = Device.start().getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, plain.height);
        assertFalse(plain.gravity == Gravity.BOTTOM);

        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // A cutout with an 80-pixel top inset, spanning x 400 to 680. For a real display height H,
        // the window is expected to be H - 80 high and gravity BOTTOM, so it sits just below the
        // cutout.
        display.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        MainActivity activity = Device.start();
        android.graphics.Point size = new android.graphics.Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        WindowManager.LayoutParams fitted = activity.getWindow().getAttributes();
        assertEquals(size.y - 80, fitted.height);
        assertEquals(Gravity.BOTTOM, fitted.gravity);
    }

    @Test
    public void httpGetForTheGame() throws Exception {
        MainActivity activity = Device.start();
        // The reply echoes the key "cfg" and has eventID 3. Its result is config.json parsed into
        // an object whose mGameUrl ends with the index page.
        JSONObject json = get(BASE + "/version/release/config.json", "cfg");
        assertEquals("cfg", json.getString("key"));
        assertEquals(3, json.getIntValue("eventID"));
        assertTrue(json.getJSONObject("result").getString("mGameUrl").endsWith("/game/release/index.html"));

        // A page that is not JSON comes back as the raw HTML string in result.
        Object page = get(BASE + "/game/release/index.html", "page").get("result");
        assertTrue(String.valueOf(page), page instanceof String && ((String) page).startsWith("<!DOCTYPE html>"));

        // Port 1 on loopback is used as an address expected to refuse connections. The reply keeps
        // the key and carries the failure text, the activity keeps running and a later GET still
        // works.
        JSONObject down = get("http://127.0.0.1:1/none", "down");
        assertEquals("down", down.getString("key"));
        assertEquals("连接失败", down.get("result"));
        assertFalse(activity.isFinishing());
        assertEquals("page", get(BASE + "/game/release/index.html", "page").getString("key"));
    }

    @Test
    public void backKeyWithoutExitHandlerFinishes() throws Exception {
        MainActivity activity = Device.start();
        // The splash is hidden first, so the back key reaches the activity rather than the showing
        // splash dialog.
        Device.bridge("hideSplash", null);
        Device.back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crashLogPostedToErrLogUrl() throws Exception {
        Device.start();
        // started again in the same process: still one log per crash
        Device.start();
        // The exception is left uncaught on its own thread, so it goes to the default
        // uncaught-exception handler instead of failing the test.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash in job 7");
        });
        crash.start();
        // join() waits until the thread has died; settle() then lets the resulting upload finish
        // before the logs are read.
        crash.join();
        Device.settle();
        List<Map<String, Object>> logs = StubServer.crashLogs();
        // Exactly one log is expected although Device.start ran twice, carrying server id 99999
        // and the exception's text.
        assertEquals(1, logs.size());
        assertEquals("99999", logs.get(0).get("server_id"));
        assertTrue(String.valueOf(logs.get(0).get("content")).contains("IllegalStateException: crash in job 7"));
    }

    private static JSONObject get(String url, String key) throws Exception {
        // Counting the messages before the call lets the next asserts pick out only the reply to
        // this request.
        int before = Device.gameMessages().size();
        // The url and key are pasted into the JSON text unescaped, so they must not contain quotes
        // or backslashes.
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":7,\"url\":\"" + url + "\",\"key\":\"" + key + "\"}");
        List<String> messages = Device.gameMessages();
        assertEquals(before + 1, messages.size());
        // The message starts with "js2Nactive " (eleven characters); the JSON after that prefix is
        // parsed.
        return JSONObject.parseObject(messages.get(before).substring("js2Nactive ".length()));
    }

    private static ViewGroup content(MainActivity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Keeps every recorded request's path, duplicates included, in recorded order, so indexOf
     * finds the first request for a path.
     */
    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Map<String, Object> r : StubServer.requests()) {
            paths.add((String) r.get("path"));
        }
        return paths;
    }
}
