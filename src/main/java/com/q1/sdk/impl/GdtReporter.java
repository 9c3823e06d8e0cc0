/*
 * Forwards app start, purchase, login, register and user-id events to the GDTAction SDK. Nothing
 * is sent until init has read a set id and an app secret from manifest metadata and the SDK has
 * initialised. The initialized flag is the only shared state. Every event method returns early
 * while it is false, so calls made before a successful init, or with the SDK classes absent, are
 * dropped without notice.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1MetaUtils;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯广告插件
 */

public class GdtReporter extends AdServiceAdapter {

    public static final String TAG = "Q1SDK";

    /**
     * Set only after GDTAction.init returns without throwing. It is never reset, so a later failed
     * init leaves an earlier success in place.
     */
    private boolean initialized = false;

    @Override
    public void onStart() {
        if (!initialized) return;
        GDTAction.logAction("START_APP");
    }

    @Override
    public void setPrivacyConsent(int value) {

    }

    @Override
    public void init(Application app) {
        String setId = Q1MetaUtils.getTencentUserActionSetId();
        String appSecret = Q1MetaUtils.getTencentAppSecret();
        // Both metadata values are required. A missing one logs its key name and returns before
        // any SDK class is touched, so initialized stays false.
        if (TextUtils.isEmpty(setId)) {
            Log.d(TAG, "未在AndroidManifest配置 Q1_TENCENT_SET_ID");
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            Log.d(TAG, "未在AndroidManifest配置 Q1_TENCENT_APP_SECRET");
            return;
        }

        // Class.forName throws ClassNotFoundException, which is an Exception, when the SDK is
        // absent, and linkage failures surface as Error subclasses. Both catch blocks only log, so
        // the host app keeps running without this reporting.
        try {
            // 如果没有集成腾讯SDK，只打印日志
            Class.forName("com.qq.gdt.action.GDTAction");
            GDTAction.init(app, setId, appSecret);
            initialized = true;
            Log.d(TAG, "[广点通SDK初始化成功]");
        } catch (Exception e) {
            Log.d(TAG, "广点通SDK没有集成, " + e.getMessage());
        } catch (Error e) {
            Log.d(TAG, "广点通SDK没有集成, " + e.getMessage());
        }
    }

    @Override
    public void onPurchase(AdParams adParams) {
        if (!initialized) return;
        Log.d(TAG, "tencent ad purchase");
        try {
            JSONObject pro = new JSONObject();
            // payNum is scaled by 100 and sent as a double, so a payNum of 6 becomes a value of
            // 600.0.
            pro.put("value", adParams.payNum*100d);
            GDTAction.logAction("PURCHASE", pro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserChanged(String userId) {
        if (!initialized) return;
        GDTAction.setUserUniqueId(userId);
    }

    @Override
    public void onLogin(AdParams adParams) {
        if (!initialized) return;
        Log.d(TAG, "tencent ad login");
        ActionUtils.onLogin("sdkLogin", adParams.loginResult);
    }

    @Override
    public void onRegister(AdParams adParams) {
        if (!initialized) return;
        Log.d(TAG, "tencent ad register");
        try {
            JSONObject pro = new JSONObject();
            pro.put("isSuccess", adParams.registerResult);
            GDTAction.logAction("REGISTER", pro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
