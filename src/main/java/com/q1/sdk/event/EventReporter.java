/*
 * Sends SDK analytics two ways. Lifecycle, update, login, pay and other named actions become
 * EventParams that go to eventSink, a ServerReporter. Plain events use sendEvent, while the login,
 * create, select-server, upgrade and pay steps go through saveAndSend, which stores them with
 * ReportSpUtils before sendEventAsync. Profile, property and game-progress calls fan out to every
 * Tracker in trackers, which init fills with a SensorsReporter and then a ThinkingReporter, each
 * configured from Q1MetaUtils. Before init the tracker loops do nothing, and init must run before
 * reportCreateRole or trackLogin, because they use the two tracker fields directly.
 */
package com.q1.sdk.event;

import android.content.Context;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.analytics.thinking.SensorsReporter;
import com.q1.sdk.analytics.thinking.ServerReporter;
import com.q1.sdk.analytics.thinking.ThinkingReporter;
import com.q1.sdk.onekey.MapBuilder;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.List;

public class EventReporter {
    private static volatile EventReporter instance;

    /**
     * Context passed to init and returned by getContext; null until init runs.
     */
    private Context context;

    /**
     * Every server-bound event, plain or saved, goes to this one ServerReporter, which is created
     * with the reporter and never replaced.
     */
    private EventSink eventSink = new ServerReporter();
    /**
     * init fills this list, sensors first and then thinking, and every loop below calls the
     * trackers in that order.
     */
    private List<Tracker> trackers = new ArrayList<>();
    /**
     * Kept apart from the list so fillUserIds can log each backend in with its own id form.
     */
    private Tracker sensorsTracker;
    private Tracker thinkingTracker;

    private EventReporter() {
    }

    /**
     * Double-checked lazy init; instance is volatile, so a thread never sees it before its fields
     * are set.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 填充userId
     */
    private void fillUserIds(EventParams eventParams) {
        //  sensors id
        String sensorsGameUserId = Q1MetaUtils.appId() + "_100_" + eventParams.getGameUserId();
        // Both ids share the app id and the "_100_" middle but come from different sources: the
        // sensors id uses the game user id and the thinking id uses the role id. For example, app
        // id 7, game user u1 and role r9 give 7_100_u1 and 7_100_r9.
        String thinkingRoleId = Q1MetaUtils.appId() + "_100_" + eventParams.getRoleId();
        sensorsTracker.login(sensorsGameUserId);
        // thinking id.
        thinkingTracker.login(thinkingRoleId);
    }

    // game level up.
    public void reportLevelUp(int levelNum) {
        if (trackers == null) {
            return;
        }
        // Forwards to each tracker in list order; if one tracker throws, the trackers after it are
        // not called.
        for (Tracker tracker : trackers) {
            tracker.reportLevelUp(levelNum);
        }
    }

    public void reportTotalPay(long totalPay) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.reportTotalPay(totalPay);
        }
    }

    /**
     * Sets context, then builds the sensors tracker with only serverUrl set, then the thinking
     * tracker with appId and serverUrl. Each tracker is initialised before it is added to
     * trackers.
     */
    public void init(Context context) {
        this.context = context;

        sensorsTracker = new SensorsReporter();
        TrackerConfig sensorsTrackerConfig = new TrackerConfig();
        sensorsTrackerConfig.serverUrl = Q1MetaUtils.sensorsServerUrl();
        sensorsTracker.init(context, sensorsTrackerConfig);
        trackers.add(sensorsTracker);

        thinkingTracker = new ThinkingReporter();
        TrackerConfig thinkingConfig = new TrackerConfig();
        thinkingConfig.appId = Q1MetaUtils.thinkingAppId();
        thinkingConfig.serverUrl = Q1MetaUtils.thinkingServerUrl();
        thinkingTracker.init(context, thinkingConfig);
        trackers.add(thinkingTracker);
    }

    public void noOpH() {
    }

    public void noOpI() {
    }

    public void noOpJ() {
    }

    public void noOpK() {
    }

    /**
     * Immediate send through eventSink, with nothing stored locally, unlike saveAndSend.
     */
    public void sendEvent(EventParams params) {
        eventSink.sendEvent(params);
    }

    /**
     * Sends the start log again, so the device ids it carries (oaid, imei1, android_id) reach the
     * server after they change.
     */
    public void refresh() {
        EventParams eventParams = new EventParams.Builder()
                .action("refresh")
                .build();
        sendEvent(eventParams);
    }

    /**
     * The reason travels in the extra field; reportUpdateBegin, reportUpdateEnd and
     * reportOpenSdkError build the same shape with their own action.
     */
    public void reportUpdateError(String reason) {
        EventParams eventParams = new EventParams.Builder()
                .action("updateError")
                .extra(reason)
                .build();
        sendEvent(eventParams);
    }

    public void incrementProfile(String key, long count) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.incrementProfile(key, count);
        }
    }

    public void setProfileProperty(String key, Object value) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.setProfileProperty(key, value);
        }
    }

    public void trackJson(String event, String properties) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.trackJson(event, properties);
        }
    }

    public Context getContext() {
        return context;
    }

    public void reportVipLevelUp(int vipLevelNum) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.reportVipLevelUp(vipLevelNum);
        }
    }

    /**
     * Saves the event with ReportSpUtils first, so it is stored before the asynchronous send
     * starts.
     */
    public void saveAndSend(EventParams eventParams) {
        ReportSpUtils.save(eventParams);
        eventSink.sendEventAsync(eventParams);
    }

    public void reportUpdateBegin(String reason) {
        EventParams eventParams = new EventParams.Builder()
                .action("updateBegin")
                .extra(reason)
                .build();
        sendEvent(eventParams);
    }

    public void setProfileOnceProperty(String key, Object value) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.profileSetOnceProperty(key, value);
        }
    }

    public void appendProfile(String key, String value) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.appendProfile(key, value);
        }
    }

    /**
     * The server event is sent before the trackers are told, and onPause follows the same order
     * with reportPause.
     */
    public void onResume() {
        EventParams eventParams = new EventParams.Builder()
                .action("onResume")
                .build();
        sendEvent(eventParams);
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.reportResume();
        }
    }

    /**
     * Overwrites the action on the caller's object, so an EventParams reused afterwards keeps
     * sdkLogin. Every report method below that takes EventParams does the same with its own
     * action.
     */
    public void reportSdkLogin(EventParams eventParams) {
        eventParams.setAction("sdkLogin");
        saveAndSend(eventParams);
    }

    public void reportUpdateEnd(String reason) {
        EventParams eventParams = new EventParams.Builder()
                .action("updateEnd")
                .extra(reason)
                .build();
        sendEvent(eventParams);
    }

    /**
     * Two start counters move here: Q1SpUtils.incrementStartNum runs first, and after the trackers
     * report the app start, the ReportSpUtils count is raised and reported.
     */
    public void onCreate() {
        EventParams eventParams = new EventParams.Builder()
                .action("onCreate")
                .build();
        sendEvent(eventParams);
        Q1SpUtils.incrementStartNum();
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.reportAppStart();
        }

        ReportSpUtils.saveFirst(0);
        ReportSpUtils.saveStartNum(ReportSpUtils.getStartNum() + 1);

        // The count is read back after saving, so the report includes this start: a stored 4 is
        // saved as 5 and Q1_GAME_START carries startNum 5.
        ReportUtils.reportWithParams(ReportConstants.Q1_GAME_START,
                MapBuilder.of("startNum", ReportSpUtils.getStartNum()));

    }

    public void reportSdkLoginError(EventParams eventParams) {
        eventParams.setAction("sdkLoginError");
        saveAndSend(eventParams);
    }

    public void reportOpenSdkError(String reason) {
        EventParams eventParams = new EventParams.Builder()
                .action("openSdkError")
                .extra(reason)
                .build();
        sendEvent(eventParams);
    }

    public void onPause() {
        EventParams eventParams = new EventParams.Builder()
                .action("onPause")
                .build();
        sendEvent(eventParams);
        for (Tracker tracker : trackers) {
            tracker.reportPause();
        }
    }

    public void reportUpgrade(EventParams eventParams) {
        eventParams.setAction("upgrade");
        saveAndSend(eventParams);
    }

    public void updateRoleName(String roleName) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.updateRoleName(roleName);
        }
    }

    public void reportAdCheck() {
        EventParams eventParams = new EventParams.Builder()
                .action("adCheck")
                .build();
        sendEvent(eventParams);
    }

    public void reportLogin(EventParams eventParams) {
        eventParams.setAction("login");
        saveAndSend(eventParams);
    }

    public void registerSuperProperties(String properties) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.registerSuperProperties(properties);
        }
    }

    public void reportOpenSdk() {
        EventParams eventParams = new EventParams.Builder()
                .action("openSDK")
                .build();
        sendEvent(eventParams);
    }

    public void reportCreate(EventParams eventParams) {
        eventParams.setAction("create");
        saveAndSend(eventParams);
    }

    public void profileSetJson(String properties) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.profileSetJson(properties);
        }
    }

    public void reportLoginError(EventParams eventParams) {
        eventParams.setAction("loginError");
        saveAndSend(eventParams);
    }

    public void profileSetOnceJson(String properties) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.profileSetOnceJson(properties);
        }
    }

    public void reportSelectServer(EventParams eventParams) {
        eventParams.setAction("selectServer");
        saveAndSend(eventParams);
    }

    public void reportUserLogin(EventParams eventParams) {
        eventParams.setAction("userLogin");
        saveAndSend(eventParams);
    }

    public void reportUserLoginError(EventParams eventParams) {
        eventParams.setAction("userLoginError");
        saveAndSend(eventParams);
    }

    public void clearSuperProperties() {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.clearSuperProperties();
        }
    }

    public void reportPayBegin(EventParams eventParams) {
        eventParams.setAction("payBegin");
        saveAndSend(eventParams);
    }

    public void reportPayEnd(EventParams eventParams) {
        eventParams.setAction("payEnd");
        saveAndSend(eventParams);
    }

    public void reportPayCancel(EventParams eventParams) {
        eventParams.setAction("payCancel");
        saveAndSend(eventParams);
    }

    public void reportPayError(EventParams eventParams) {
        eventParams.setAction("payError");
        saveAndSend(eventParams);
    }

    // 创建角色
    public void reportCreateRole(EventParams eventParams) {
        if (trackers == null) {
            return;
        }

        // 用户绑定
        fillUserIds(eventParams);

        // The ids are bound through login before any tracker sees the role event; trackLogin uses
        // the same order.
        for (Tracker tracker : trackers) {
            tracker.reportCreateRole(eventParams);
        }
    }

    // 登录
    public void trackLogin(EventParams eventParams) {
        if (trackers == null) {
            return;
        }

        // 用户绑定
        fillUserIds(eventParams);

        for (Tracker tracker : trackers) {
            tracker.trackLogin(eventParams);
        }
    }


}
