/*
 * Collects ThinkingData posts from the stub server and checks the login funnel events arrive in
 * order: q1_call_login, show_first_pri_ui, pri_click_agreement_agree, q1_user_login_suc. It also
 * checks the app and user ids in the success event's properties. thinking and names are reused by
 * ReportManagerLogOffTest.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StubServer;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerJobTest {

    @Test
    public void funnelEventsReachThinkingData() throws Exception {
        Device.start();
        Device.bridge("js2Nactive", "{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        Device.tap("btn_agree");
        Device.tap("checkbox_agree");
        Device.tap("tv_guest_login");
        // Lets the tracker posts reach the stub server before reading them.
        Device.waitFor(500);
        List<Map<String, Object>> events = thinking();
        List<Object> names = names(events);
        int call = names.indexOf("q1_call_login");
        int shown = names.indexOf("show_first_pri_ui");
        int agree = names.indexOf("pri_click_agreement_agree");
        int login = names.indexOf("q1_user_login_suc");
        // indexOf gives the first index or -1; with call >= 0, the strict chain makes all four
        // present and ordered, since -1 in any later slot breaks it.
        assertTrue(names.toString(), call >= 0 && call < shown && shown < agree && agree < login);
        @SuppressWarnings("unchecked")
        Map<String, Object> props = (Map<String, Object>) events.get(login).get("properties");
        assertEquals("1001", props.get("appId"));
        assertEquals("201", props.get("pid"));
        // Compared with the boolean true, so a string "true" fails.
        assertEquals(true, props.get("isNewUser"));
        Object userId = StubServer.accounts().get(0).get("userId");
        assertEquals(userId, props.get("userId"));
        // The user id must appear only as a property, never as an event name.
        assertFalse(names.toString(), names.contains(userId));
    }

    /** The ThinkingData posts in order: {event, properties, ...}. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> thinking() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> post : StubServer.events()) {
            // Keeps only posts tagged thinking whose data is a single map; list data is skipped.
            if ("thinking".equals(post.get("tracker")) && post.get("data") instanceof Map) {
                out.add((Map<String, Object>) post.get("data"));
            }
        }
        return out;
    }

    static List<Object> names(List<Map<String, Object>> events) {
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> event : events) {
            names.add(event.get("event"));
        }
        return names;
    }
}
