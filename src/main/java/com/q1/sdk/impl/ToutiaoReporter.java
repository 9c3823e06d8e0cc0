/*
 * Reports lifecycle, purchase, login, register and user-id events to AppLog. This works only when
 * a metadata app id is present and the SDK classes can be loaded. init keeps the Application,
 * which onStart and onStop pass to AppLog.onResume and AppLog.onPause. Each forwarding method
 * returns while initialized is false, and the empty lifecycle and consent methods do nothing
 * either way.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1MetaUtils;

public class ToutiaoReporter extends AdServiceAdapter {

    public static final String TAG = "Q1SDK";

    private boolean initialized = false;
    /**
     * Assigned before any check in init, so it is set even when init fails. It is only read while
     * initialized is true.
     */
    private Application application;

    @Override
    public void onStart() {
        if (!initialized) return;
        AppLog.onResume(application);
    }

    @Override
    public void setPrivacyConsent(int value) {

    }

    @Override
    public void init(Application app) {
        application = app;
        String aid = Q1MetaUtils.toutiaoAppId();
        if (TextUtils.isEmpty(aid)) {
            Log.d(TAG, "未在AndroidManifest配置 Q1_TOUTIAO_APPID");
            return;
        }
        // A missing SDK makes Class.forName or the later AppLog calls throw. Both catch blocks
        // clear initialized, so a failed re-init turns reporting off even after an earlier
        // success.
        try {
            // 如果没有集成头条SDK，只打印日志
            Class.forName("com.bytedance.applog.InitConfig");
            Log.d(TAG, "initTouTiao aid:" + aid);
            InitConfig config = new InitConfig(aid, "toutiao");
            config.setUriConfig(0);
            config.setLogger(new ILogger() {
                @Override
                public void log(String message, Throwable throwable) {
                    Log.d(TAG, message + ", " + throwable);
                }
            });
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            AppLog.init(app, config);
            Log.d(TAG, "[头条初始化成功, 5.3.0 ]");
            initialized = true;
        } catch (Exception e) {
            Log.d(TAG, "头条SDK没有集成, " + e.getMessage());
            initialized = false;
        } catch (Error e) {
            initialized = false;
            Log.d(TAG, "头条SDK集成出错, " + e.getMessage());
        }
    }

    @Override
    public void onPurchase(AdParams adParams) {
        if (!initialized) return;
        double payPrice = adParams.payNum;
        Log.d(TAG, "toutiao setPurchase： " + payPrice);
        // Only the amount, currency and success flag are filled in. payNum is cast to int, so 6.99
        // is sent as 6.
        GameReportHelper.onEventPurchase("", "", "", 1,
                "", "¥", true, (int) payPrice);
    }

    @Override
    public void onUserChanged(String userId) {
        if (!initialized) return;
        AppLog.setUserUniqueID(userId);
    }

    @Override
    public void onPause() {

    }

    /**
     * Pause is reported from onStop and resume from onStart, which is why onPause and onResume are
     * left empty.
     */
    @Override
    public void onStop() {
        if (!initialized) return;
        AppLog.onPause(application);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onLogin(AdParams adParams) {
        if (!initialized) return;
        Log.d(TAG, "toutiao login");
        GameReportHelper.onEventLogin("sdkLogin", adParams.loginResult);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRegister(AdParams adParams) {
        if (!initialized) return;
        Log.d(TAG, "toutiao register");
        GameReportHelper.onEventRegister("sdkRegister", adParams.registerResult);
    }

    @Override
    public void onExit() {

    }
}
