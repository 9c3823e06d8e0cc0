/*
 * Forwards ad lifecycle events to the Kuaishou TurboAgent SDK. init needs both the app id and the
 * app name from manifest metadata, plus a loadable TurboAgent class; only then is initialized set.
 * onPurchase, onStart, onStop and onRegister check that flag before calling TurboAgent. The
 * remaining callbacks, privacy consent included, do nothing.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1MetaUtils;

public class KuaishouAnalytics extends AdServiceAdapter {

    public static final String TAG = "Q1SDK";
    /**
     * Set only in init, after TurboAgent.init returns, and never reset.
     */
    private boolean initialized = false;

    @Override
    public void setPrivacyConsent(final int agree) {

    }

    @Override
    public void init(Application application) {
        String appId = Q1MetaUtils.getKuaishouAppId();
        String appName = Q1MetaUtils.getKuaishouAppName();
        if (TextUtils.isEmpty(appId)) {
            Log.d(TAG, "未在AndroidManifest配置 Q1_KUAISHOU_APPID");
            return;
        }

        if (TextUtils.isEmpty(appName)) {
            Log.d(TAG, "未在AndroidManifest配置 Q1_KUAISHOU_APPNAME");
            return;
        }

        try {
           // Loading the class first turns a missing SDK into an exception caught right here.
           Class.forName("com.kwai.monitor.log.TurboAgent");
            // The channel name is fixed and debug mode is always enabled.
            TurboConfig config = TurboConfig.TurboConfigBuilder
                    .create(application)
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel("kuaishou")
                    .setEnableDebug(true)
                    .build();
            TurboAgent.init(config);
            initialized = true;
            Log.d(TAG, "[快手SDK初始化成功]");
        } catch (Exception e) {
            Log.d(TAG, "快手SDK没有集成, " + e.getMessage());
        } catch (Error e) {
            Log.d(TAG, "快手SDK集成错误, " + e.getMessage());
        }
    }

    @Override
    public void onLogin(AdParams adParams) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onPurchase(AdParams adParams) {
        // Skipped when init did not complete, so no TurboAgent method runs when the SDK is absent.
        if (!initialized) {
            return;
        }

        Log.d(TAG, "tencent ad purchase");

        try {
           // Passes payNum from AdParams unchanged; exceptions are printed and swallowed.
           TurboAgent.onOrderPayed(adParams.payNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        if (!initialized) {
            return;
        }

        try {
           // Page resume and pause are tied to onStart and onStop, not to onResume and onPause,
           // which are empty.
           TurboAgent.onPageResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        if (!initialized) {
            return;
        }

        try {
            TurboAgent.onPagePause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegister(AdParams adParams) {
        if (!initialized) {
            return;
        }

        Log.d(TAG, "kuaishou ad register");

        try {
           TurboAgent.onRegister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
