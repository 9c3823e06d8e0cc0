/*
 * Wraps the Q1 SDK for the game shell as static calls. init starts its services, the lifecycle
 * methods forward to them, and the track methods build EventParams and hand them to EventReporter.
 * The shared static state is initialized and appStateService, which init creates. onStart, onStop,
 * onResume, onPause and onDestroy return at once until init has run, so lifecycle calls that
 * arrive first do nothing. Role events share the builder from roleParams, and pay events share
 * payParams.
 */
package com.sdk.q1;

import android.app.Activity;
import android.content.Context;

import com.q1.sdk.Advertiser;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.event.EventReporter;
import com.q1.sdk.impl.OnlineTimeManager;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.AppStateService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * The game shell's way into the Q1 SDK: start-up, login, logout, real-name check, the activity's
 * lifecycle and the game's track messages.
 */
public class Q1SdkHelper {

    private static boolean initialized = false;
    private static AppStateService appStateService;

    /**
     * Starts the SDK once, in the order its parts read each other; a later call only hands the
     * SDK the new game Activity.
     */
    public static void init(Activity activity, Q1Callback callback) {
        Q1Sdk.getInstance().init(activity, callback);
        if (initialized) {
            return;
        }
        initialized = true;
        // Read from Q1Sdk after its init, so the services started below get the SDK's context.
        Context context = Q1Sdk.getInstance().getContext();
        // 调试配置与日志级别
        ServiceLocator.getPropertiesService().reset();
        Q1LogUtils.init(ServiceLocator.getPropertiesService().getLogLevel(), Q1Utils.getLogCachePath());
        // 首次启动读取剪切板邀请码, before onCreate counts this start
        ServiceLocator.getChannelService().checkClipboardInvite(context);
        // EventReporter gets its context before the entry report, and its onCreate runs only after
        // that report.
        EventReporter.getInstance().init(context);
        ReportUtils.reportEntry(Q1MetaUtils.thinkingAppId(), Q1MetaUtils.thinkingServerUrl());
        EventReporter.getInstance().onCreate();
        Advertiser.getInstance().init(Q1Sdk.getInstance().getApplication());
        // Only the first activity is attached to the float ball, since later init calls return
        // before this line.
        ServiceLocator.getFloatBallManager().onActivityAttached(activity);
        ServiceLocator.getConfigService().fetchConfig();
        ServiceLocator.getLoginManager().init();
        // appStateService stays null until this line, which is why onResume and onPause check
        // initialized before using it.
        appStateService = new OnlineTimeManager();
    }

    public static void login() {
        ServiceLocator.getUserManager().login();
    }

    public static void logout() {
        ServiceLocator.getUserManager().logout();
    }

    /**
     * The closable flag has no home in the SDK: the real-name page's cancel follows the server
     * setting.
     */
    public static void idAuth(Boolean closable) {
        ServiceLocator.getViewManager().showAdultCheck();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to both the permission manager and the advertiser, without the initialized
        // check the other lifecycle calls have.
        ServiceLocator.getPermissionManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Advertiser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onStart() {
        if (!initialized) {
            return;
        }
        Advertiser.getInstance().onStart();
    }

    public static void onStop() {
        if (!initialized) {
            return;
        }
        Advertiser.getInstance().onStop();
    }

    public static void onResume() {
        if (!initialized) {
            return;
        }
        // The float ball resumes only when the fetched config asks for the user center, while
        // onPause pauses it in every case.
        if (ServiceLocator.getConfigService().needShowUserCenter()) {
            ServiceLocator.getFloatBallManager().onResume();
        }
        // appStateService hears of the foreground here and of the background in onPause, always
        // the same OnlineTimeManager instance.
        appStateService.onAppForeground();
        EventReporter.getInstance().onResume();
        Advertiser.getInstance().onResume();
    }

    public static void onPause() {
        if (!initialized) {
            return;
        }
        ServiceLocator.getFloatBallManager().onPause();
        appStateService.onAppBackground();
        EventReporter.getInstance().onPause();
        Advertiser.getInstance().onPause();
    }

    public static void onDestroy() {
        if (!initialized) {
            return;
        }
        ServiceLocator.getFloatBallManager().onDestroy();
        Advertiser.getInstance().onDestroy();
    }

    public static void trackSdkLogin(String userId) {
        // Each track method builds a fresh EventParams, and nothing here keeps state between
        // calls.
        EventReporter.getInstance().reportSdkLogin(new EventParams.Builder().userId(userId).build());
    }

    public static void trackSdkLoginError(String error) {
        EventReporter.getInstance().reportSdkLoginError(new EventParams.Builder().extra(error).build());
    }

    public static void trackSelectServer(int serverId, String userId) {
        EventReporter.getInstance().reportSelectServer(new EventParams.Builder().serverId(serverId).userId(userId).build());
    }

    public static void trackUpdateBegin() {
        EventReporter.getInstance().reportUpdateBegin("");
    }

    public static void trackUpdateEnd() {
        EventReporter.getInstance().reportUpdateEnd("");
    }

    public static void trackUpdateError(String error) {
        EventReporter.getInstance().reportUpdateError(error);
    }

    public static void trackUserLogin(String userId) {
        EventReporter.getInstance().reportUserLogin(new EventParams.Builder().userId(userId).build());
    }

    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        // The role login goes to EventReporter twice, through reportLogin and trackLogin, and each
        // call gets its own separately built params object.
        EventReporter.getInstance().reportLogin(roleParams(serverId, userId, roleId, roleName, roleLevel).build());
        EventReporter.getInstance().trackLogin(roleParams(serverId, userId, roleId, roleName, roleLevel).build());
    }

    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        // Role creation follows the same pattern: reportCreate and reportCreateRole each get their
        // own built params.
        EventReporter.getInstance().reportCreate(roleParams(serverId, userId, roleId, roleName, roleLevel).build());
        EventReporter.getInstance().reportCreateRole(roleParams(serverId, userId, roleId, roleName, roleLevel).build());
    }

    public static void trackRoleLoginError(int serverId, String userId, String roleId, String roleName, int roleLevel, String error) {
        // The error text is carried in extra, on top of the role fields from roleParams.
        EventReporter.getInstance().reportLoginError(roleParams(serverId, userId, roleId, roleName, roleLevel).extra(error).build());
    }

    public static void trackPayBegin(int serverId, String userId, String money, String roleId, String roleName, int roleLevel,
                                     String orderNo, String orderItem, String orderSign, String currencyType) {
        EventReporter.getInstance().reportPayBegin(payParams(serverId, userId, money, roleId, roleName, roleLevel, orderNo, orderItem, orderSign, currencyType));
    }

    public static void trackPayEnd(int serverId, String userId, String money, String roleId, String roleName, int roleLevel,
                                   String orderNo, String orderItem, String orderSign, String currencyType) {
        EventReporter.getInstance().reportPayEnd(payParams(serverId, userId, money, roleId, roleName, roleLevel, orderNo, orderItem, orderSign, currencyType));
    }

    public static void trackPayCancel(int serverId, String userId, String money, String roleId, String roleName, int roleLevel,
                                      String orderNo, String orderItem, String orderSign, String currencyType) {
        EventReporter.getInstance().reportPayCancel(payParams(serverId, userId, money, roleId, roleName, roleLevel, orderNo, orderItem, orderSign, currencyType));
    }

    public static void trackPayError(int serverId, String userId, String money, String roleId, String roleName, int roleLevel,
                                     String orderNo, String orderItem, String orderSign, String currencyType, String error) {
        EventParams params = payParams(serverId, userId, money, roleId, roleName, roleLevel, orderNo, orderItem, orderSign, currencyType);
        // The error is appended to the pay extra, so an extra X with the error timeout becomes
        // X;msg=timeout.
        params.setExtra(params.getExtra() + ";msg=" + error);
        EventReporter.getInstance().reportPayError(params);
    }

    public static void trackStartEvent(String action, String msg) {
        // Start events carry only the action and message, with no user or role fields.
        EventReporter.getInstance().sendEvent(new EventParams.Builder().action(action).extra(msg).build());
    }

    public static void trackUserEvent(int serverId, String userId, String roleId, String roleName, int roleLevel, String action, String msg) {
        EventReporter.getInstance().saveAndSend(roleParams(serverId, userId, roleId, roleName, roleLevel).action(action).extra(msg).build());
    }

    /**
     * Common builder for role events, in which userId fills both userId and gameUserId. It returns
     * the builder unbuilt, so callers can add extra or action before build.
     */
    private static EventParams.Builder roleParams(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        return new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .gameUserId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel);
    }

    /**
     * The pay event as the SDK's own pay reports it, with the role's name and level from the game.
     */
    private static EventParams payParams(int serverId, String userId, String money, String roleId, String roleName, int roleLevel,
                                         String orderNo, String orderItem, String orderSign, String currencyType) {
        // getPaymentEventParams gets only the pay fields and the extra from wrapperPayExtra.
        // roleName and roleLevel are set on its result afterwards.
        PayParams payParams = new PayParams();
        payParams.serverId = serverId;
        payParams.userId = userId;
        payParams.money = money;
        payParams.roleId = roleId;
        payParams.orderNo = orderNo;
        payParams.orderItem = orderItem;
        payParams.orderSign = orderSign;
        payParams.currencyType = currencyType;
        EventParams params = Q1Utils.getPaymentEventParams(payParams, Q1Utils.wrapperPayExtra(payParams));
        params.setRoleName(roleName);
        params.setRoleLevel(roleLevel);
        return params;
    }
}
