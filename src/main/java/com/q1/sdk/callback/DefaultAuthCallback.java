/*
 * Turns the outcome of a real-name verification request into an AuthResult for the host callback.
 * On error it adds a toast and a failure report; on success it refreshes the session, closes the
 * views and sends a success report.
 */
package com.q1.sdk.callback;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * 二次认证回调
 */

public class DefaultAuthCallback implements InnerCallback<String> {
    /**
     * One AuthResult per callback instance, refilled on each setResult call before it is
     * forwarded.
     */
    AuthResult result = new AuthResult();

    private int age;

    public DefaultAuthCallback(int age) {
        this.age = age;
    }

    private void setResult(int code, String message, int age) {
        result.setResult(code);
        result.setMessage(message);
        result.setAge(age);
        CallbackManager.getInstance()
                       .onAuthResult(result);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Q1ToastUtils.showTips(message);
        setResult(errorCode, message, age);
        ReportUtils.reportWithParams(ReportConstants.REQUEST_REAL_AUTH_FAILED, ReportUtils.reportMessage(message, errorCode));
    }

    @Override
    public void onSuccess(String data, String message) {
        // isAuth(true) makes the refreshed session take DefaultLoginCallback's refresh path, which
        // updates user info without saving a login.
        AccountApi.refreshSession(new DefaultLoginCallback.Builder().isAuth(true).build(), true);
        ServiceLocator.getViewManager()
                      .closeAll();
        setResult(0, message, age);
        ReportUtils.reportWithParams(ReportConstants.REQUEST_REAL_AUTH_SUC, ReportUtils.reportMessage(message, 0));
    }

}
