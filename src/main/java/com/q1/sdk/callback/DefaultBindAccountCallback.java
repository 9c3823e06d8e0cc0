/*
 * Handles the result of binding an account: every outcome is forwarded to the host as a
 * BindingResult, and the constructor's type selects whether a captcha-bind or a password-bind
 * event is reported. On success the session is refreshed and all SDK views are closed.
 */
package com.q1.sdk.callback;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * 绑定账户接口
 */

public class DefaultBindAccountCallback implements InnerCallback<String> {

    private BindingResult result = new BindingResult();
    private int type;

    public DefaultBindAccountCallback(int type) {
        this.type = type;
    }


    /**
     * Only non-zero codes show a toast; success is passed on silently.
     */
    private void setResult(int code, String message) {
        result.setResult(code);
        result.setMessage(message);
        CallbackManager.getInstance()
                       .onBindAccountResult(result);
        if (code == 0) {
            return;
        }
        Q1ToastUtils.showTips(message);

    }

    @Override
    public void onFailure(int errorCode, String message) {
        setResult(errorCode, message);
        // A type that matches neither bind constant reports nothing.
        if (type == CommConstants.BIND_ACCOUNT_FOR_CAPTCHA) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_FAILED, ReportUtils.reportMessage(message, errorCode));
        }
        if (type == CommConstants.BIND_ACCOUNT_FOR_PW) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_PW_FAILED, ReportUtils.reportMessage(message, errorCode));
        }

    }

    @Override
    public void onSuccess(String data, String message) {
        Q1LogUtils.d("bind account date：" + data);
        // A plain DefaultLoginCallback has loginType 0 and isAuth false, so the refreshed login is
        // saved but no account entry or login type is stored.
        AccountApi.refreshSession(new DefaultLoginCallback(), true);
        setResult(0, message);
        ServiceLocator.getViewManager()
                      .closeAll();
        if (type == CommConstants.BIND_ACCOUNT_FOR_CAPTCHA) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_SUC, ReportUtils.reportMessage(message, 0));
        }
        if (type == CommConstants.BIND_ACCOUNT_FOR_PW) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_PW_SUC, ReportUtils.reportMessage(message, 0));
        }

    }
}
