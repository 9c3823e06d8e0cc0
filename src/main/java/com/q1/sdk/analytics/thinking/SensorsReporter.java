/*
 * Forwards game lifecycle and role events to the Sensors analytics SDK as tracked events and
 * user-profile updates: app start, pause and resume, login, role creation, level and VIP changes,
 * renames and pay totals. init must run first, because it sets the enabled flag only when a server
 * URL is configured and the SDK classes load and yield a shared instance. Every public path is
 * gated by that flag, either directly or through track, profileSet, profileSetOnce or
 * incrementProfile. Payloads combine device identifiers from Q1Utils with role fields read back
 * from ReportSpUtils through roleProperties. The SDK instance is fetched afresh on each call
 * through sensorsApi.
 */
package com.q1.sdk.analytics.thinking;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.event.Tracker;
import com.q1.sdk.event.TrackerConfig;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件说明：createRole, levelup, vip_levelup, on_start, on_pause, on_resume,
 */
public class SensorsReporter implements Tracker {

    /**
     * Starts false, so all reporting is a no-op until init succeeds; each failure path in init
     * sets it back to false.
     */
    private boolean enabled = false;

    /**
     * Sends one named event through the shared SDK instance. An Exception thrown by the SDK call
     * is logged here rather than passed to the game caller.
     */
    private void track(String eventName, JSONObject properties) {
        if (!enabled) {
            return;
        }
        try {
            Q1LogUtils.d("sensors eventName: " + eventName);
            Q1LogUtils.d("sensors properties: " + properties);
            sensorsApi().track(eventName, properties);
        } catch (Exception e) {
            Q1LogUtils.d("sensors report: " + eventName + " error , " + e.getMessage());
        }
    }

    /**
     * Overwrites profile fields with the given values. Unlike track, this method catches nothing,
     * so SDK exceptions reach the caller.
     */
    private void profileSet(JSONObject properties) {
        if (!enabled) {
            return;
        }
        Q1LogUtils.d("sensors profileSet:" + properties.toString());
        sensorsApi().profileSet(properties);
    }

    /**
     * Uses the SDK's set-once call, which writes a profile field only if it has no value yet, so
     * first_* values keep their earliest setting.
     */
    private void profileSetOnce(JSONObject properties) {
        if (!enabled) {
            return;
        }
        Q1LogUtils.d("sensors profileSetOnceInternal:" + properties.toString());
        sensorsApi().profileSetOnce(properties);
    }

    // Returns null when the Sensors SDK is missing or incompatible
    private SensorsDataAPI sensorsApi() {
        SensorsDataAPI api = null;
        try {
            // The reflection probe throws NoSuchMethodException when the no-argument accessor is
            // absent, leaving api null. Catching Error as well covers link errors when the SDK
            // classes are missing at runtime.
            SensorsDataAPI.class.getMethod("sharedInstance");
            api = SensorsDataAPI.sharedInstance();
        } catch (Exception | Error e) {
        }
        return api;
    }

    /**
     * Builds the role part shared by login, level, VIP and create_role events from values stored
     * by ReportSpUtils, not from the current call's arguments.
     */
    private Map<String, Object> roleProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("PID", Q1MetaUtils.pid());
        properties.put("area_id", CommConstants.AREA_ID);
        // parseInt turns a stored id "10086" into 10086. An empty or non-numeric id throws
        // NumberFormatException, and the callers' catch blocks then drop the whole event.
        properties.put("role_id", Integer.parseInt(ReportSpUtils.id()));
        properties.put("role_level", ReportSpUtils.level());
        properties.put("role_vip_level", ReportSpUtils.vipLevel());
        properties.put("server_id", ReportSpUtils.serverId());
        properties.put("game_user_id", Integer.parseInt(ReportSpUtils.gameUserId()));
        return properties;
    }

    @Override
    public void reportAppStart() {
        // Skips the event when disabled. A JSONException while building the payload is swallowed
        // without logging.
        if (!enabled) {
            return;
        }
        // on_start
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", Q1MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1Utils.radid());
            properties.put("rsid", Q1Utils.rsid());
            properties.put("uuid", Q1Utils.uuid());
            properties.put("isFirst", ReportSpUtils.isFirst());
            track("on_start", properties);
        } catch (JSONException e) {
        }
    }

    @Override
    public void reportLevelUp(int level) {
        if (!enabled) {
            return;
        }
        // levelup
        try {
            // Both old_level and roleProperties' role_level read the same stored level. For
            // example, with 9 stored and level 10 passed in, the payload has old_level 9,
            // role_level 9 and current_level 10.
            final int pre = ReportSpUtils.level();
            Map<String, Object> map = roleProperties();
            JSONObject properties = new JSONObject(map);
            properties.put("old_level", pre);
            properties.put("current_level", level);
            track("levelup", properties);
            // profileSet
            JSONObject profile = new JSONObject();
            // The profile keeps only the newest level, overwritten on each call.
            profile.put("latest_level", level);
            profileSet(profile);
        } catch (Exception e) {
            Q1LogUtils.d("sensors levelup failed, " + e.getMessage());
        }
    }

    @Override
    public void reportTotalPay(long totalPay) {
        // profileIncrement
        incrementProfile("total_pay", totalPay);
    }

    @Override
    public void init(Context context, TrackerConfig trackerConfig) {
        try {
            String serverUrl = trackerConfig.serverUrl;
            // A null or empty URL disables reporting before any SDK class is touched.
            if (TextUtils.isEmpty(serverUrl)) {
                enabled = false;
                Q1LogUtils.d("[神策初始化失败，未配置 serverUrl]");
                return;
            }
            // These probes turn a missing SDK into ClassNotFoundException, which the catch below
            // handles by leaving reporting disabled.
            Class.forName("com.sensorsdata.analytics.android.sdk.SensorsDataAPI");
            Class.forName( "com.sensorsdata.analytics.android.sdk.SAConfigOptions");
            SAConfigOptions configOptions = new SAConfigOptions(serverUrl);
            // Initialises the SDK singleton that later no-argument sharedInstance() calls in
            // sensorsApi return.
            SensorsDataAPI.sharedInstance(context, configOptions);
            // Asks the SDK to record its own app start and end events, alongside the manual
            // on_start, on_pause and on_resume events.
            List<SensorsDataAPI.AutoTrackEventType> list = new ArrayList<>();
            list.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            list.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            SensorsDataAPI sa = sensorsApi();
            if (sa == null) {
                enabled = false;
                return;
            }
            sa.enableAutoTrack(list);
            Q1LogUtils.d("[神策初始化成功]");
            // Set true only after every step above succeeds.
            enabled = true;
        } catch (Exception e) {
            Q1LogUtils.d("[神策初始化失败, 未集成依赖或版本不兼容]");
            enabled = false;
        }
    }

    @Override
    public void trackLogin(EventParams eventParams) {
        if (!enabled) {
            return;
        }
        // login
        try {
            // A single login sends the login event, overwrites the latest_* profile fields and
            // adds 1 to total_login, in that order, all inside one try. The event's role fields
            // come from stored values, while the profile's name, level and VIP level come from
            // eventParams.
            Map<String, Object> map = roleProperties();
            JSONObject properties = new JSONObject(map);
            properties.put("role_name", eventParams.getRoleName());
            properties.put("uuid", Q1Utils.uuid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1Utils.radid());
            properties.put("rsid", Q1Utils.rsid());
            track("login", properties);
            // profileSet
            JSONObject profile = new JSONObject();
            profile.put("latest_role_name", eventParams.getRoleName());
            profile.put("latest_level", eventParams.getRoleLevel());
            profile.put("latest_vip_level", eventParams.getVipLevel());
            profile.put("latest_login_time", TimeUtils.currentTime());
            profile.put("latest_uuid", Q1Utils.uuid());
            profile.put("latest_imei_idfa", Q1Utils.imeiMD5());
            profileSet(profile);
            // profileIncrement
            incrementProfile("total_login", 1);
        } catch (Exception e) {
            Q1LogUtils.d("sensors login failed, " + e.getMessage());
        }
    }

    @Override
    public void login(String userId) {
        if (!enabled) {
            return;
        }
        // Ties later events and profile changes to this user id.
        sensorsApi().login(userId);
    }

    @Override
    public void incrementProfile(String key, long value) {
        if (!enabled) {
            return;
        }
        sensorsApi().profileIncrement(key, value);
    }

    @Override
    public void appendProfile(String key, Object value) {
        if (!enabled) {
            return;
        }
        // The value is appended in its string form, so 5 becomes "5"; a null value throws
        // NullPointerException to the caller.
        sensorsApi().profileAppend(key, value.toString());
    }

    @Override
    public void trackJson(String eventName, String properties) {
        try {
            // A malformed JSON string is dropped silently; the enabled check is done inside track.
            track(eventName, new JSONObject(properties));
        } catch (JSONException e) {
        }
    }

    @Override
    public void reportResume() {
        if (!enabled) {
            return;
        }
        try {
            // Same device fields as on_start, without isFirst.
            JSONObject properties = new JSONObject();
            properties.put("PID", Q1MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1Utils.radid());
            properties.put("rsid", Q1Utils.rsid());
            properties.put("uuid", Q1Utils.uuid());
            track("on_resume", properties);
        } catch (JSONException e) {
        }
    }

    @Override
    public void reportVipLevelUp(int vipLevel) {
        if (!enabled) {
            return;
        }
        // vip_levelup
        try {
            // Same pattern as reportLevelUp: the stored VIP level appears as old_vip_level and
            // also as role_vip_level, next to the new value.
            final int pre = ReportSpUtils.vipLevel();
            Map<String, Object> map = roleProperties();
            JSONObject properties = new JSONObject(map);
            properties.put("old_vip_level", pre);
            properties.put("current_vip_level", vipLevel);
            track("vip_levelup", properties);
            // profileSet
            JSONObject profile = new JSONObject();
            profile.put("latest_vip_level", vipLevel);
            profileSet(profile);
        } catch (Exception e) {
        }
    }

    @Override
    public void reportCreateRole(EventParams eventParams) {
        if (!enabled) {
            return;
        }
        // Runs three steps in order: set-once first_* profile fields, add revenue to total_pay,
        // then the create_role event. All share one try, so a failure in an earlier step skips the
        // later ones.
        try {
            // profileSetOnce
            JSONObject properties = new JSONObject();
            properties.put("first_pid", Q1MetaUtils.pid());
            properties.put("first_server_id", eventParams.getServerId());
            properties.put("first_server_name", eventParams.getServerName());
            // A non-numeric role id throws here, before profileSetOnce, so none of the three steps
            // happens.
            properties.put("first_role_id", Integer.parseInt(eventParams.getRoleId()));
            properties.put("first_create_time", TimeUtils.currentTime());
            properties.put("first_area_id", CommConstants.AREA_ID);
            properties.put("first_user_id", eventParams.getGameUserId());
            properties.put("first_user", eventParams.getUserId());
            properties.put("first_game_id", Q1MetaUtils.appId());
            properties.put("first_radid", Q1Utils.radid());
            properties.put("first_rsid", Q1Utils.rsid());
            profileSetOnce(properties);

            // profileIncrement
            reportTotalPay((long) eventParams.getTotalRevenue());

            // create_role
            Map<String, Object> map = roleProperties();
            // The variable is reused for the event payload; the profile object was already handed
            // to profileSetOnce.
            properties = new JSONObject(map);
            properties.put("create_time", TimeUtils.currentTime());
            properties.put("uuid", Q1Utils.uuid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1Utils.radid());
            properties.put("rsid", Q1Utils.rsid());
            track("create_role", properties);
        } catch (Exception e) {
            Q1LogUtils.d("sensors createRole failed");
        }
    }

    @Override
    public void profileSetJson(String properties) {
        try {
            // A malformed string is printed and ignored; the enabled check happens inside
            // profileSet, and other SDK exceptions reach the caller.
            profileSet(new JSONObject(properties));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setProfileProperty(String property, Object value) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject profile = new JSONObject();
            // Sets a single named profile field; callers such as updateRoleName rely on this to
            // overwrite one latest_* value.
            profile.put(property, value);
            profileSet(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPause() {
        if (!enabled) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", Q1MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1Utils.radid());
            properties.put("rsid", Q1Utils.rsid());
            properties.put("uuid", Q1Utils.uuid());
            track("on_pause", properties);
        } catch (Exception e) {
        }
    }

    @Override
    public void profileSetOnceJson(String properties) {
        if (!enabled) {
            return;
        }
        try {
            // Malformed JSON is printed and ignored, and no field is written.
            profileSetOnce(new JSONObject(properties));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSetOnceProperty(String property, Object value) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject profile = new JSONObject();
            // A single field is written only if the profile has no value for it yet.
            profile.put(property, value);
            profileSetOnce(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearSuperProperties() {
        if (!enabled) {
            return;
        }
        try {
            // Removes the properties the SDK attaches to every later event; any exception is
            // logged.
            sensorsApi().clearSuperProperties();
        } catch (Exception e) {
            Q1LogUtils.d("sensors clearSuperProperties: Exception");
        }
    }

    @Override
    public void registerSuperProperties(String properties) {
        if (!enabled) {
            return;
        }
        try {
            // Malformed JSON and SDK errors both land in this catch and are only logged.
            sensorsApi().registerSuperProperties(new JSONObject(properties));
        } catch (Exception e) {
            Q1LogUtils.d("sensors registerSuperProperties: Exception");
        }
    }

    @Override
    public void updateRoleName(String roleName) {
        if (!enabled) {
            return;
        }
        try {
            // Updates the profile name first, then emits update_name. The old name is read from
            // ReportSpUtils, so it differs from roleName only if the store still holds the
            // previous name at this point.
            setProfileProperty("latest_role_name", roleName);
            JSONObject properties = new JSONObject();
            properties.put("old_role_name", ReportSpUtils.name());
            properties.put("new_role_name", roleName);
            track("update_name", properties);
        } catch (Exception e) {
        }
    }

}
