/*
 * Implements Tracker on top of the ThinkingAnalyticsSDK library. Game lifecycle and role events
 * become tracked events, and role attributes become user profile updates. init must succeed first:
 * it stores context and config and sets initialized. Every send path checks that flag, either
 * itself or through trackEvent, setUserProfile, setUserProfileOnce or incrementProfile. Role
 * events start from commonProperties, which reads the cached role from ReportSpUtils, then add
 * their own fields. Profiles use user_set to overwrite, user_setOnce to keep the first value and
 * user_add to accumulate.
 */
package com.q1.sdk.analytics.thinking;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.event.Tracker;
import com.q1.sdk.event.TrackerConfig;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingReporter implements Tracker {
    /**
     * Set to true only at the end of a successful init. While it is false, every public call sends
     * nothing.
     */
    private boolean initialized = false;
    private Context context;
    private TrackerConfig config;

    /**
     * Failures inside the SDK call are logged, not thrown, so callers go on to their next step,
     * for example the profile update after levelup.
     */
    private void trackEvent(String event, JSONObject properties) {
        if (!initialized) return;
        try {
            Q1LogUtils.d("thinking eventName: " + event);
            Q1LogUtils.d("thinking properties: " + properties);

            sdkInstance().track(event, properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking report: " + event + " error , " + e.getMessage());
        }
    }

    /**
     * Unlike trackEvent, SDK exceptions here are not caught, so they reach the caller's own catch.
     */
    private void setUserProfile(JSONObject properties) {
        if (!initialized) return;
        Q1LogUtils.d("thinking profileSet:" + properties.toString());
        sdkInstance().user_set(properties);
    }

    /**
     * Same as setUserProfile but uses user_setOnce, which keeps a property's first value. Its log
     * line also reads profileSet.
     */
    private void setUserProfileOnce(JSONObject properties) {
        if (!initialized) return;
        Q1LogUtils.d("thinking profileSet:" + properties.toString());
        sdkInstance().user_setOnce(properties);
    }

    /**
     * Looked up again on every call rather than cached. config is non-null here because init
     * stores it only after checking it, before initialized becomes true.
     */
    private ThinkingAnalyticsSDK sdkInstance() {
        return ThinkingAnalyticsSDK.sharedInstance(context, config.appId, config.serverUrl);
    }

    /**
     * role_id and game_user_id go through Integer.parseInt, so a non-numeric or empty cached value
     * throws NumberFormatException. The caller's catch then drops the whole event. For example, a
     * cached id of "abc" means no levelup event and no latest_level update.
     */
    private Map<String, Object> commonProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("PID", Q1MetaUtils.pid());
        // TODO: 这个写死吧.
        properties.put("area_id", CommConstants.AREA_ID);
        properties.put("role_id", Integer.parseInt(ReportSpUtils.id()));
        properties.put("role_level", ReportSpUtils.level());
        properties.put("role_vip_level", ReportSpUtils.vipLevel());
        properties.put("server_id", ReportSpUtils.serverId());
        properties.put("game_user_id", Integer.parseInt(ReportSpUtils.gameUserId()));
        return properties;
    }

    @Override
    public void reportAppStart() {
        if (!initialized) return;
        try {
            JSONObject data = new JSONObject();
            data.put("PID", Q1MetaUtils.pid());
            data.put("imei_idfa", Q1Utils.imeiMD5());
            data.put("radid", Q1Utils.radid());
            data.put("rsid", Q1Utils.rsid());
            data.put("uuid", Q1Utils.uuid());
            // This event carries no role fields, so it does not depend on commonProperties.
            data.put("isFirst", ReportSpUtils.isFirst());
            trackEvent("on_start", data);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void reportLevelUp(int targetLevel) {
        if (!initialized) return;
        try {
            // Read before commonProperties, which also uses ReportSpUtils.level(), so role_level
            // and old_level match. A cached 9 with targetLevel 10 gives old_level 9, role_level 9
            // and current_level 10, then latest_level 10 in the profile.
            int oldLevel = ReportSpUtils.level();
            Map<String, Object> data = commonProperties();
            JSONObject event = new JSONObject(data);
            event.put("old_level", oldLevel);
            event.put("current_level", targetLevel);
            trackEvent("levelup", event);

            // 更新到userProfile表.
            JSONObject userProfile = new JSONObject();
            userProfile.put("latest_level", targetLevel);
            setUserProfile(userProfile);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void reportTotalPay(long totalRevenue) {
        // Adds to total_pay instead of setting it, so repeated calls accumulate: 100 then 50 gives
        // a total of 150.
        incrementProfile("total_pay", totalRevenue);
    }

    @Override
    public void init(Context context, TrackerConfig config) {
        try {
            // Throws ClassNotFoundException when the library is not on the classpath, and the
            // catch turns that into initialized = false.
            Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");

            if (context == null) {
                Q1LogUtils.d("[集成数数失败, context == null]");
                initialized = false;
                return;
            }

            // The config, appId and serverUrl checks return without touching initialized or the
            // stored fields, so an earlier successful setup stays in effect.
            if (config == null) {
                Q1LogUtils.d("[集成数数失败, config == null]");
                return;
            }

            if (TextUtils.isEmpty(config.appId)) {
                Q1LogUtils.d("[集成数数失败, appId == null]");
                return;
            }

            if (TextUtils.isEmpty(config.serverUrl)) {
                Q1LogUtils.d("[集成数数失败, serverUrl == null]");
                return;
            }

            this.context = context;
            this.config = config;
            Q1LogUtils.d("[数数初始化成功]");

            // Runs before initialized is set. An exception here leaves the new context and config
            // stored but the reporter disabled.
            ThinkingAnalyticsSDK.enableTrackLog(ServiceLocator.getPropertiesService().isTrackLogEnabled());
            initialized = true;
        } catch (Exception e) {
            Q1LogUtils.d("[未集成数数]");
            this.initialized = false;
        }
    }

    @Override
    public void trackLogin(EventParams params) {
        if (!initialized) return;
        try {
            Map<String, Object> data = commonProperties();
            JSONObject event = new JSONObject(data);
            event.put("role_name", params.getRoleName());
            event.put("uuid", Q1Utils.uuid());
            event.put("imei_idfa", Q1Utils.imeiMD5());
            event.put("radid", Q1Utils.radid());
            event.put("rsid", Q1Utils.rsid());
            trackEvent("login", event);

            // 更新到用户属性
            JSONObject userProps = new JSONObject();
            userProps.put("latest_role_name", params.getRoleName());
            userProps.put("latest_level", params.getRoleLevel());
            userProps.put("latest_vip_level", params.getVipLevel());
            userProps.put("latest_login_time", TimeUtils.currentTime());
            userProps.put("latest_uuid", Q1Utils.uuid());
            userProps.put("latest_imei_idfa", Q1Utils.imeiMD5());
            setUserProfile(userProps);
            // total_login grows by one per call, after the event and the profile update. An
            // earlier exception, such as a null params, skips all three.
            incrementProfile("total_login", 1L);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void login(String userId) {
        if (!initialized) return;
        Q1LogUtils.d("thinking login id: " + userId);
        // Not wrapped in a try, so SDK exceptions reach the caller.
        sdkInstance().login(userId);
    }

    @Override
    public void appendProfile(String key, Object value) {
    }

    @Override
    public void trackJson(String event, String json) {
        try {
            // Malformed json is dropped with nothing logged.
            trackEvent(event, new JSONObject(json));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void incrementProfile(String key, long value) {
        if (!initialized) return;
        sdkInstance().user_add(key, value);
    }

    @Override
    public void reportResume() {
        if (!initialized) return;
        try {
            JSONObject data = new JSONObject();
            data.put("PID", Q1MetaUtils.pid());
            data.put("imei_idfa", Q1Utils.imeiMD5());
            data.put("radid", Q1Utils.radid());
            data.put("rsid", Q1Utils.rsid());
            data.put("uuid", Q1Utils.uuid());
            trackEvent("on_resume", data);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void reportVipLevelUp(int targetVipLevel) {
        if (!initialized) return;
        try {
            // Follows the same pattern as reportLevelUp: old_vip_level and role_vip_level both
            // come from the cached vip level.
            int oldLevel = ReportSpUtils.vipLevel();
            Map<String, Object> data = commonProperties();
            JSONObject event = new JSONObject(data);
            event.put("old_vip_level", oldLevel);
            event.put("current_vip_level", targetVipLevel);
            trackEvent("vip_levelup", event);

            // 更新到userProfile表.
            JSONObject userProfile = new JSONObject();
            userProfile.put("latest_vip_level", targetVipLevel);
            setUserProfile(userProfile);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void reportCreateRole(EventParams params) {
        if (!initialized) return;
        try {
            // create time 和 首次 总充值设定到用户属性.
            JSONObject userProps = new JSONObject();
            userProps.put("first_pid", Q1MetaUtils.pid());
            userProps.put("first_server_id", params.getServerId());
            userProps.put("first_server_name", params.getServerName());
            // parseInt on the role id runs before anything is sent. A non-numeric id aborts the
            // whole method with only the failure log.
            userProps.put("first_role_id", Integer.parseInt(params.getRoleId()));
            userProps.put("first_create_time", TimeUtils.currentTime());
            // TODO: 这里写固定的.
            userProps.put("first_area_id", CommConstants.AREA_ID);
            userProps.put("first_user_id", params.getGameUserId());
            userProps.put("first_user", params.getUserId());
            userProps.put("first_game_id", Q1MetaUtils.appId());
            userProps.put("first_radid", Q1Utils.radid());
            userProps.put("first_rsid", Q1Utils.rsid());
            setUserProfileOnce(userProps);
            // Runs after the once-only profile but before commonProperties. If commonProperties
            // then fails, the first_* profile and the pay increment stay recorded without a
            // create_role event.
            reportTotalPay((long) params.getTotalRevenue());

            Map<String, Object> data = commonProperties();
            JSONObject event = new JSONObject(data);
            event.put("create_time", TimeUtils.currentTime());
            event.put("uuid", Q1Utils.uuid());
            event.put("imei_idfa", Q1Utils.imeiMD5());
            event.put("radid", Q1Utils.radid());
            event.put("rsid", Q1Utils.rsid());
            trackEvent("create_role", event);
        } catch (Exception e) {
            Q1LogUtils.d("thinking createRole failed");
        }
    }

    @Override
    public void profileSetJson(String json) {
        try {
            // The initialized check happens in setUserProfile, after the JSON is parsed. Invalid
            // JSON only prints a stack trace.
            setUserProfile(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setProfileProperty(String key, Object value) {
        if (!initialized) return;

        try {
            JSONObject userProperty = new JSONObject();
            // Wraps one key and value in a JSON object so a single property can go through
            // setUserProfile.
            userProperty.put(key, value);
            setUserProfile(userProperty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPause() {
        if (!initialized) return;
        try {
            JSONObject data = new JSONObject();
            data.put("PID", Q1MetaUtils.pid());
            data.put("imei_idfa", Q1Utils.imeiMD5());
            data.put("radid", Q1Utils.radid());
            data.put("rsid", Q1Utils.rsid());
            data.put("uuid", Q1Utils.uuid());
            trackEvent("on_pause", data);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void profileSetOnceJson(String json) {
        if (!initialized) return;
        try {
            setUserProfileOnce(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSetOnceProperty(String key, Object value) {
        if (!initialized) return;

        try {
            JSONObject userProperty = new JSONObject();
            userProperty.put(key, value);
            setUserProfileOnce(userProperty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearSuperProperties() {
        if (!initialized) return;
        try {
            sdkInstance().clearSuperProperties();
        } catch (Exception e) {
            Q1LogUtils.d("thinking clearSuperProperties: Exception");
        }
    }

    @Override
    public void registerSuperProperties(String superProperties) {
        if (!initialized) return;

        try {
            // The string is parsed into a JSON object and passed to setSuperProperties. Parse
            // errors and SDK errors are both only logged.
            sdkInstance().setSuperProperties(new JSONObject(superProperties));
        } catch (Exception e) {
            Q1LogUtils.d("thinking registerSuperProperties: Exception");
        }
    }

    @Override
    public void updateRoleName(String roleName) {
        if (!initialized) return;
        try {
            // The profile is updated first. old_role_name is whatever ReportSpUtils.name() holds
            // at this moment, so if it already holds the new name, old and new match.
            setProfileProperty("latest_role_name", roleName);
            JSONObject data = new JSONObject();
            data.put("old_role_name", ReportSpUtils.name());
            data.put("new_role_name", roleName);
            trackEvent("update_name", data);
        } catch (Exception ignored) {
        }
    }
}
