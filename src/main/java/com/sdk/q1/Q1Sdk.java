/*
 * Binds the Q1 SDK to the app's BaseSdkInterface. onAppCreate initializes the SDK at application
 * level, and onCreate creates and registers a Q1PlatformMsgHandler. Activity lifecycle events and
 * permission results go to Q1SdkHelper after the base class handles them. Replies for the page
 * leave through CallBackToJS.
 */
package com.sdk.q1;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.mender.MenderHelper;
import com.q1.sdk.utils.Q1MetaUtils;
import com.sdk.base.BaseSdkInterface;

import demo.JSBridge;
import demo.xkl.VideoActivity;

import layaair.game.browser.ExportJavaFunction;

public class Q1Sdk extends BaseSdkInterface {
    private Q1PlatformMsgHandler q1PlatformMsgHandler;
    private Activity mainActivity;

    @Override
    protected boolean isQ1() {
        return true;
    }

    @Override
    public void onAppCreate(Application application) {
        com.q1.sdk.context.Q1Sdk.getInstance().init(application);
        MenderHelper.init(application);
    }

    @Override
    public void onCreate(Activity activity) {
        // The handler is registered before its onCreate initializes the SDK, and mainActivity is
        // stored last, so getMainActivity returns null during that initialization.
        super.onCreate(activity);
        q1PlatformMsgHandler = new Q1PlatformMsgHandler();
        addHandler(q1PlatformMsgHandler);
        q1PlatformMsgHandler.onCreate(activity);

        this.mainActivity = activity;
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * This override and pay below do nothing; the handler's login and pay carry out those actions.
     */
    @Override
    public void login(JSONObject jsonObject) {

    }

    @Override
    public void pay(JSONObject jsonObject) {

    }

    @Override
    public void CallBackToJS(JSONObject jsonObject) {
        // Hands the JSON text to JSBridge through ExportJavaFunction under the name js2Nactive.
        ExportJavaFunction.CallBackToJS(JSBridge.class, "js2Nactive", jsonObject.toJSONString());
    }

    @Override
    public boolean hasExitHandle() {
        return false;
    }

    @Override
    public String getPid() {
        // Q1MetaUtils supplies the pid; this class does not store it.
        return Q1MetaUtils.pid();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Q1SdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Class<? extends Activity> getVideoActivityClass() {
        return VideoActivity.class;
    }

    @Override
    public Activity getMainActivity() {
        return mainActivity;
    }

    @Override
    public void onStart() {
        // Each lifecycle method calls super before Q1SdkHelper, so base handling runs before the
        // SDK's.
        super.onStart();
        Q1SdkHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Q1SdkHelper.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Q1SdkHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Q1SdkHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Q1SdkHelper.onDestroy();
    }
}
