/*
 * Builds parameter maps for device start events and role events and posts them as JSON to the
 * LOG_START and LOG_LOGIN endpoints on one background thread. sendEvent merges device fields, an
 * MD5 signature and an ExtInfo string parsed from "key=value;" pairs. sendEventAsync fills role
 * fields, falling back to stored values, fires local ReportUtils markers for known actions, then
 * signs and submits. Each signature must be computed after all the fields it covers are in the
 * map. The single-thread executor sends requests one at a time, in submission order.
 */
package com.q1.sdk.analytics.thinking;

import android.os.Build;
import android.text.TextUtils;

import bolts.Task;

import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.DigestUtils;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.event.EventSink;
import com.q1.sdk.api.UrlConfig;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.ReportEntity;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件说明：服务器上报
 */
public class ServerReporter implements EventSink {

    /**
     * One worker thread, so network calls run off the caller's thread and never overlap.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Device and system fields for start events. The StartTime taken here is part of the start
     * signature, so this same map must be both signed and sent.
     */
    private Map<String, Object> basicParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("APPID", Q1Utils.getAppId());
        map.put("OS", "Android");
        map.put("MOD", Build.MODEL);
        map.put("VER", Build.VERSION.RELEASE);
        map.put("UUID", Q1Utils.uuid());
        map.put("RADID", Q1Utils.radid());
        map.put("RSID", Q1Utils.rsid());
        map.put("PID", Q1Utils.getPid());
        map.put("StartTime", TimeUtils.getNowTimeStamp());
        map.put("MAC", Q1Utils.getLocalMac());
        map.put("Location", Q1Utils.location());
        map.put("ConnType", Q1Utils.connectionType());
        map.put("oaid", Q1Utils.getOaid());
        map.put("imei1", Q1Utils.imei());
        map.put("android_id", Q1Utils.androidId());
        map.put("ActorID", ReportSpUtils.id());
        return map;
    }

    /**
     * Each argument falls back to a stored value when it is not positive or is empty. For example,
     * serverId 0 becomes ReportSpUtils.serverId(), while roleLevel 15 is kept.
     */
    private Map<String, Object> roleParams(int serverId, String roleId, String roleName,
                                           int roleLevel, String userId, String action, String custom) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("APPID", Q1Utils.getAppId());
        map.put("ServerID", (serverId <= 0) ? ReportSpUtils.serverId() : serverId);
        map.put("ActorID", TextUtils.isEmpty(roleId) ? ReportSpUtils.id() : roleId);
        map.put("ActorName", TextUtils.isEmpty(roleName) ? ReportSpUtils.name() : roleName);
        map.put("ActorLevel", (roleLevel <= 0) ? ReportSpUtils.level() : roleLevel);
        map.put("User", TextUtils.isEmpty(userId) ? Q1Utils.getUserId() : userId);
        map.put("PID", Q1Utils.getPid());
        map.put("IP", Q1Utils.getIpAddress(true));
        map.put("MAC", Q1Utils.getLocalMac());
        map.put("UUID", Q1Utils.uuid());
        map.put("RADID", Q1Utils.radid());
        map.put("RSID", Q1Utils.rsid());
        map.put("LoginTime", TimeUtils.getNowTimeStamp());
        map.put("Action", action);
        addExtInfo(map, custom);
        return map;
    }

    private void submitAsync(final UrlConfig.ApiUrl apiUrl, final Map<String, Object> map) {
        // The URL is resolved and the request sent on the executor thread. Exceptions are captured
        // in the returned bolts Task, which is not observed here.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String url = UrlConfig.getUrl(apiUrl);
                sendRequest(url, map);
                return null;
            }
        }, executor);
    }

    private void sendRequest(String url, Map<String, Object> map) {
        // sendEvent stores the action under "action" while roleParams uses "Action", so both keys
        // are checked to label the log lines.
        final Object action = map.containsKey("action") ? map.get("action") : map.get("Action");
        final HttpResponse response = HttpHelper.getInstance().request(url, map, "postJson");
        Q1LogUtils.d("url: " + url);
        Q1LogUtils.d("params: " + GsonUtils.toJson(map));
        Q1LogUtils.d("response: " + response.getBody());
        // A non-200 status is logged and ends here. A 200 response counts as success only if its
        // body decodes to code 1.
        if (response.getCode() != 200) {
            Q1LogUtils.d("上报失败, " + response.getCode() + " , " + action);
            return;
        }
        ReportEntity reportEntity = GsonUtils.toBean(response.getBody(), ReportEntity.class);
        if (reportEntity.getCode() == 1) {
            Q1LogUtils.d("上报成功, " + action);
        } else {
            Q1LogUtils.d("上报失败, " + reportEntity.getCode() + " , " + action);
        }
    }

    /**
     * Adds only the standard ExtInfo fields, with no custom pairs.
     */
    private void addDefaultExtInfo(Map<String, Object> map) {
        addExtInfo(map, null);
    }

    private void addExtInfo(Map<String, Object> map, String custom) {
        // Without an application the map gets no ExtInfo at all.
        if (Q1Sdk.getInstance().getApplication() == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(custom)) {
                // For example, "startNum=3;ch=a" yields {"startNum":"3","ch":"a"}. Items that do
                // not split into exactly two parts are skipped: "a=b=c" has three parts, "flag"
                // has one, and "a=" has one because split drops trailing empty strings.
                String[] arr = custom.split(";");
                for (String item : arr) {
                    if (item == null) {
                        continue;
                    }
                    String[] pair = item.split("=");
                    if (pair.length != 2) {
                        continue;
                    }
                    String key = pair[0];
                    String val = pair[1];
                    if (key != null && val != null) {
                        jsonObject.put(key, val);
                    }
                }
            }
            // These standard fields are written after the custom pairs, so they replace a custom
            // key with the same name, such as userId.
            jsonObject.put("isSimulator", Q1Utils.isSimulator());
            jsonObject.put("sdkver", Q1Utils.getVersion());
            jsonObject.put("packageName", Q1Sdk.getInstance().getContext().getPackageName());
            jsonObject.put("_androidid", Q1Utils.androidId());
            jsonObject.put("userId", Q1Utils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ExtInfo is sent as a JSON string, not as a nested object.
        map.put("ExtInfo", jsonObject.toString());
    }

    private static String buildStartSign(Map<String, Object> map) {
        String logKey = Q1Utils.appLogKey();
        // MD5 of the values joined with "_" in this fixed order, ending with the app log key.
        // Changing the order or the set of fields changes every signature.
        return DigestUtils.getMD5(TextUtils.join("_", new Object[]{
                map.get("PID"),
                map.get("APPID"),
                map.get("OS"),
                map.get("MOD"),
                map.get("VER"),
                map.get("MAC"),
                map.get("UUID"),
                map.get("RADID"),
                map.get("RSID"),
                map.get("StartTime"),
                logKey
        }));
    }

    private static String buildLoginSign(Map<String, Object> map) {
        String logKey = Q1Utils.appLogKey();
        // The login signature covers ServerID and LoginTime but not the actor or user fields.
        return DigestUtils.getMD5(TextUtils.join("_", new Object[]{
                map.get("APPID"),
                map.get("MAC"),
                map.get("UUID"),
                map.get("RADID"),
                map.get("RSID"),
                map.get("LoginTime"),
                map.get("ServerID"),
                logKey
        }));
    }

    @Override
    public void sendEvent(EventParams eventParams) {
        Map<String, Object> map = basicParams();
        final String action = eventParams.getAction();
        map.put("action", action);
        // Signed before ExtInfo is added; neither action nor ExtInfo is among the signed fields.
        map.put("Sign", buildStartSign(map));
        StringBuilder sb = new StringBuilder();
        // With startNum 3 and extra "k=v", the custom string is "startNum=3;k=v". A null extra is
        // appended as "null", which has no "=" and is then skipped by addExtInfo.
        if ("onCreate".equals(action)) {
            sb.append("startNum=").append(Q1SpUtils.getStartNum()).append(";");
        }
        sb.append(eventParams.getExtra());
        addExtInfo(map, sb.toString());
        submitAsync(UrlConfig.ApiUrl.LOG_START, map);
    }

    @Override
    public void sendEventAsync(EventParams eventParams) {
        // 角色信息
        Map<String, Object> map = roleParams(eventParams.getServerId(), eventParams.getRoleId(),
                eventParams.getRoleName(), eventParams.getRoleLevel(), eventParams.getUserId(), eventParams.getAction(), eventParams.getExtra());
        // The parameter map is built before this check, but an empty action returns without
        // sending. Unknown non-empty actions are still sent, only without a local marker.
        if (TextUtils.isEmpty(eventParams.getAction())) {
            return;
        }
        if (eventParams.getAction().equals("selectServer")) { // 区服选择
            ReportUtils.reportSimple(ReportConstants.Q1_SELECT_SERVER);
        }
        if (eventParams.getAction().equals("create")) { // 创建角色
            ReportUtils.reportSimple(ReportConstants.Q1_CREATE_ROLE);
        }
        if (eventParams.getAction().equals("login")) { // 角色登入游戏
            ReportUtils.reportSimple(ReportConstants.Q1_ROLE_LOGIN);
            // Only role login marks the SDK as logged in; userLogin does not.
            Q1Sdk.getInstance().setLoggedIn(true);
        }
        if (eventParams.getAction().equals("upgrade")) {
            ReportUtils.reportSimple(ReportConstants.Q1_ROLE_LEVEL_UP);
        }
        if (eventParams.getAction().equals("userLogin")) { // 用户登入
            ReportUtils.reportSimple(ReportConstants.Q1_GET_USER_INFO_SUC);
        }
        if (eventParams.getAction().equals("userLoginError")) {
            ReportUtils.reportSimple(ReportConstants.Q1_GET_USER_INFO_FAILED);
        }

        // Signed last, once ServerID and LoginTime are in the map.
        map.put("Sign", buildLoginSign(map));
        submitAsync(UrlConfig.ApiUrl.LOG_LOGIN, map);
    }
}
