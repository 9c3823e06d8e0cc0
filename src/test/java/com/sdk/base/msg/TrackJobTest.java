/*
 * Sends game tracking calls as eventID 9 bridge messages with a funcname and checks what reaches
 * the stub server. That means app logs, whose fields sit at top level or inside the ExtInfo JSON,
 * and tracker events for ThinkingData and Sensors. The helpers poll the recorded logs and events
 * every 250 ms, so later sends are still found; waitForLog gives up after 40 rounds and
 * waitForEvent after 80. The tests cover role login, role creation, server selection, user login,
 * update stages, the four pay events and emulator detection with a stock launcher. They also check
 * that unknown funcnames send nothing.
 */
package com.sdk.base.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class TrackJobTest {

    @Test
    public void roleLoginReachesTheLogAndTheTrackers() throws Exception {
        Device.online();
        Device.start();
        track("trackRoleLogin", "serverId", 3, "userId", "10000077", "roleId", "55", "roleName", "Hero", "roleLevel", 12);
        // Numbers are read through Number since the parsed JSON may give Integer or Long.
        Map<String, Object> log = waitForLog("Action", "login", "ActorID", "55");
        assertEquals(3, ((Number) log.get("ServerID")).intValue());
        assertEquals("Hero", log.get("ActorName"));
        assertEquals(12, ((Number) log.get("ActorLevel")).intValue());
        assertEquals("10000077", log.get("User"));
        Map<String, Object> ta = waitForEvent("thinking", "login");
        // The ThinkingData accountId ends with the role id 55, while the Sensors distinct_id below
        // ends with the user id.
        assertEquals("1001_100_55", ta.get("accountId"));
        assertNotNull(waitForEvent("thinking", "q1_role_login"));
        // flush sends the queued Sensors events so waitForEvent can find them.
        SensorsDataAPI.sharedInstance().flush();
        Map<String, Object> sa = waitForEvent("sensors", "login");
        assertEquals("1001_100_10000077", sa.get("distinct_id"));
        // role_id arrives as a number though roleId was sent as the string "55".
        assertEquals(55, ((Number) props(sa).get("role_id")).intValue());
        assertEquals("Hero", props(sa).get("role_name"));
    }

    @Test
    public void gameEventsReachTheirEndpoints() throws Exception {
        Device.start();
        track("trackCreateRole", "serverId", 4, "userId", "10000078", "roleId", "66", "roleName", "Mage", "roleLevel", 1);
        track("trackSelectServer", "serverId", 5, "userId", "10000078");
        track("trackUserLogin", "userId", "10000078");
        track("trackUpdateBegin");
        track("trackUpdateEnd");
        track("trackUpdateError", "error", "disk full");
        assertEquals("Mage", waitForLog("Action", "create", "ActorID", "66").get("ActorName"));
        assertNotNull(waitForEvent("thinking", "q1_create_role"));
        assertEquals(5, ((Number) waitForLog("Action", "selectServer", "User", "10000078").get("ServerID")).intValue());
        assertNotNull(waitForEvent("thinking", "q1_select_server"));
        assertNotNull(waitForLog("Action", "userLogin", "User", "10000078"));
        // The update stage logs use the lowercase action key, unlike the others here.
        for (String action : new String[]{"updateBegin", "updateEnd", "updateError"}) {
            assertNotNull(waitForLog("action", action, null, null));
        }
    }

    @Test
    public void aPhoneWithTheStockLauncherIsNoEmulator() throws Exception {
        Device.install("com.android.launcher3");
        Device.start();
        track("trackCreateRole", "serverId", 4, "userId", "10000081", "roleId", "67", "roleName", "Mage", "roleLevel", 1);
        // isSimulator in ExtInfo must be the boolean false.
        assertEquals(false, ext(waitForLog("Action", "create", "ActorID", "67")).get("isSimulator"));
    }

    @Test
    public void payEventsKeepTheirOwnActions() throws Exception {
        Device.start();
        String[] funcs = {"trackPayBegin", "trackPayEnd", "trackPayCancel", "trackPayError"};
        String[] actions = {"payBegin", "payEnd", "payCancel", "payError"};
        for (int i = 0; i < funcs.length; i++) {
            // Each call carries the same fields, error included; only the func name and order
            // number differ, so each action must follow from the func name.
            track(funcs[i], "serverId", 3, "userId", "10000079", "money", "6", "roleId", "55", "roleName", "Hero",
                    "roleLevel", 12, "orderNo", "NO-" + i, "orderItem", "gem", "orderSign", "s", "currencyType", "CNY",
                    "error", "declined");
        }
        // Waits for the last order's log; the loop below then reads without waiting.
        waitForLog("orderNo", "NO-3", null, null);
        for (int i = 0; i < funcs.length; i++) {
            List<Map<String, Object>> found = logs("orderNo", "NO-" + i);
            // Exactly one log per order number, so no pay event is logged twice.
            assertEquals(1, found.size());
            assertEquals(actions[i], found.get(0).get("Action"));
        }
        // The payError log carries the sent error text as msg in its ExtInfo.
        assertEquals("declined", ext(logs("orderNo", "NO-3").get(0)).get("msg"));
    }

    @Test
    public void unknownFuncnameChangesNothing() throws Exception {
        Device.start();
        // Counts taken after start; the two calls below must add nothing within 1.5 s.
        int logs = StubServer.appLogs().size();
        int events = StubServer.events().size();
        track("trackNoSuchThing", "userId", "10000080");
        // getMainActivity is also passed as a funcname and must likewise send nothing and not
        // finish the activity.
        track("getMainActivity");
        Device.waitFor(1500);
        assertEquals(logs, StubServer.appLogs().size());
        assertEquals(events, StubServer.events().size());
        assertFalse(Device.activity().isFinishing());
        // A valid call afterwards still works, so the bridge survived the unknown ones.
        track("trackUserLogin", "userId", "10000080");
        assertNotNull(waitForLog("Action", "userLogin", "User", "10000080"));
    }

    /**
     * keyValues alternate key and value; an odd count throws ArrayIndexOutOfBoundsException and a
     * non-String key ClassCastException.
     */
    private static void track(String funcname, Object... keyValues) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("tag", "q1sdk.user");
        msg.put("eventID", 9);
        msg.put("funcname", funcname);
        for (int i = 0; i < keyValues.length; i += 2) {
            msg.put((String) keyValues[i], keyValues[i + 1]);
        }
        // fastjson serializes the values with their JSON types, so numbers stay numbers.
        Device.bridge("js2Nactive", msg.toJSONString());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> logs(String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> entry : StubServer.appLogs()) {
            Map<String, Object> body = (Map<String, Object>) entry.get("body");
            // Matches at top level or inside ExtInfo; a Number value only equals one of the same
            // boxed type.
            if (value.equals(body.get(key)) || value.equals(ext(body).get(key))) {
                out.add(body);
            }
        }
        return out;
    }

    /** The first log with key = value (and key2 = value2, unless key2 is null), waiting for the app's sends. */
    private static Map<String, Object> waitForLog(String key, Object value, String key2, Object value2) {
        // The wait sits in the for-update, so the first check is immediate; 40 rounds give about
        // 10 s.
        for (int i = 0; i < 40; i++, Device.waitFor(250)) {
            for (Map<String, Object> body : logs(key, value)) {
                // A null key2 means no second condition; when key2 is set, value2 must not be
                // null.
                if (key2 == null || value2.equals(body.get(key2))) {
                    return body;
                }
            }
        }
        throw new AssertionError("no log " + key + "=" + value + " " + key2 + "=" + value2);
    }

    private static Map<String, Object> ext(Map<String, Object> body) {
        Object ext = body.get("ExtInfo");
        // A missing ExtInfo gives an empty object, so lookups return null instead of failing.
        return ext == null ? new JSONObject() : JSONObject.parseObject(ext.toString());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> props(Map<String, Object> event) {
        return (Map<String, Object>) event.get("properties");
    }

    /** The tracker's event of this name (Sensors posts batches: each event of a batch counts). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> waitForEvent(String tracker, String name) {
        for (int i = 0; i < 80; i++, Device.waitFor(250)) {
            for (Map<String, Object> post : StubServer.events()) {
                Object data = post.get("data");
                // A post's data is one event map or a list of them; a single value is wrapped so
                // both go through one loop.
                for (Object item : data instanceof List ? (List<Object>) data : Collections.singletonList(data)) {
                    // Items that are not maps are skipped, and posts from other trackers never
                    // match.
                    if (tracker.equals(post.get("tracker")) && item instanceof Map
                            && name.equals(((Map<String, Object>) item).get("event"))) {
                        return (Map<String, Object>) item;
                    }
                }
            }
        }
        throw new AssertionError("no " + tracker + " event " + name);
    }
}
