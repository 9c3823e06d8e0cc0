/*
 * Forwards SDK events to Baidu's action-reporting library when the app is configured for it. init
 * reads a user action set id and an app secret from manifest metadata through Q1MetaUtils. Only
 * when both are present and the BaiduAction class loads does it initialise the library and set
 * baiduEnabled. Every other override returns at once while that flag is false, so init must run
 * before any event is reported. Register, login and purchase events are sent as small JSON objects
 * through BaiduAction.logAction.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1MetaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAdService extends AdServiceAdapter {

    public static final String TAG = "Q1SDK";
    /**
     * Set only at the end of a successful init; each forwarding method checks it first.
     */
    private boolean baiduEnabled = false;


    @Override
    public void setPrivacyConsent(int enabled) {
        if (!baiduEnabled){
            return;
        }
        // Only 1 maps to status 1; 0 or any other value is reported as -1.
        if (enabled==1){
            BaiduAction.setPrivacyStatus(1);
        }else {
            BaiduAction.setPrivacyStatus(-1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The adapter's version is empty, so this call does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!baiduEnabled){
            return;
        }
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(Application application) {
        long id = Q1MetaUtils.getBaiduUserActionSetId();
        String secret = Q1MetaUtils.getBaiduAppSecret();
        // An id of zero or below counts as not configured: the method logs and leaves the service
        // disabled.
        if ( id<= 0){
            Log.d("Q1SDK", "未在AndroidManifest配置 Q1_BAIDU_SET_ID");
            return;
        }
        if (TextUtils.isEmpty(secret)){
            Log.d("Q1SDK", "未在AndroidManifest配置 Q1_BAIDU_APP_SECRET");
            return;
        }
        try {
            // Throws ClassNotFoundException when the library is absent; the Error catch below
            // covers linkage errors such as NoClassDefFoundError raised when BaiduAction is
            // referenced.
            Class.forName("com.baidu.mobads.action.BaiduAction");
            BaiduAction.init(application, id, secret);
            //设置活跃度上报间隔,此处设置为7天
            BaiduAction.setActivateInterval(application, 7);
            //SDK Debug开关
            BaiduAction.setPrintLog(true);
            baiduEnabled = true;
            Log.d("Q1SDK", "[Baidu SDK初始化成功]");
        } catch (Exception e) {
            Log.d("Q1SDK", "Baidu SDK没有集成, " + e.getMessage());
        } catch (Error e){
            Log.d("Q1SDK", "Baidu SDK没有集成, " + e.getMessage());
        }
    }


    @Override
    public void onPurchase(AdParams params) {
        if (!baiduEnabled){
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // The amount is scaled by 100 before sending, so a payNum of 6 is reported as 600.
            object.put("purchase_money", params.payNum * 100);
            BaiduAction.logAction("PURCHASE",object);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLogin(AdParams params) {
        if (!baiduEnabled){
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("isSuccess", params.loginResult);
            BaiduAction.logAction("LOGIN",object);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRegister(AdParams params) {
        if (!baiduEnabled){
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("isSuccess", params.registerResult);
            BaiduAction.logAction("REGISTER",object);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
