/*
 * Handles the result of login-style requests. On success it hides the loading UI and saves the
 * session and the remembered account; on failure it shows the error. Either way it reports one
 * analytics event chosen by isAuth, loginType and reportType. Instances come from the Builder or
 * from the no-argument constructor. With isAuth set, the callback only refreshes the user info of
 * an existing session. The unbound-phone and mismatched-phone codes are shown through the
 * navigator's error view rather than a toast.
 */
package com.q1.sdk.callback;

import android.text.TextUtils;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.AuthService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.service.LoginService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * 默认的登录回调
 */

public class DefaultLoginCallback implements InnerCallback<LoginEntity> {

    private String username;
    /**
     * Resolved once when the callback is constructed, like oneKeyAvailable below.
     */
    private AuthService manager = ServiceLocator.getLoginManager();
    /**
     * Read once when the callback is constructed; onFailure and onSuccess use this snapshot to
     * choose between the auth-page and loading paths.
     */
    boolean oneKeyAvailable = ServiceLocator.getLoginManager().isOneKeyAvailable();
    private String password;
    private int loginType;
    private boolean isAuth = false;
    private int reportType;

    public static class Builder {


        private String userName;
        private String passWord;
        private int loginType;
        private boolean isAuth;
        private int reportType;


        public Builder() {

        }

        public DefaultLoginCallback build() {
            return new DefaultLoginCallback(this);
        }


        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }


        public Builder passWord(String passWord) {
            this.passWord = passWord;
            return this;
        }

        public Builder loginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder isAuth(boolean isAuth) {
            this.isAuth = isAuth;
            return this;
        }

        public Builder reportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        /**
         * passWord is left out, so the builder log in the constructor does not print the password.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "userName='" + userName + '\'' +
                    ", loginType=" + loginType +
                    ", isAuth=" + isAuth +
                    ", reportType=" + reportType +
                    '}';
        }
    }

    public DefaultLoginCallback(Builder b) {
        this.username = b.userName;
        this.password = b.passWord;
        this.loginType = b.loginType;
        this.reportType = b.reportType;
        this.isAuth = b.isAuth;
        Q1LogUtils.d("login builder:" + b.toString());
    }

    /**
     * Leaves every field at its default: null username and password, loginType and reportType 0,
     * isAuth false.
     */
    public DefaultLoginCallback() {
    }


    private void setReport(String report, String message, int code) {
        ReportUtils.reportWithParams(report, ReportUtils.reportMessage(message, code));
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // Which loading control is hidden depends on the one-key snapshot taken at construction.
        if (oneKeyAvailable) {
            manager.setLoadingVisibility(false);
        } else {
            manager.hideLoading();
        }

        LoginNavigator navigator = ServiceLocator.getViewManager();
        Q1LogUtils.d("login onFailure errorCode:" + errorCode + ",msg:" + message + "，username：" + username);
        // Codes 2 and 3 store the account name, close the auth page and show the error view
        // instead of a toast; code 2 reports the no-bind alert, code 3 the mobile-differs alert.
        switch (errorCode) {
            case CommConstants.REQUEST_ERROR_NOT_BIND_PHONE:
            case CommConstants.REQUEST_ERROR_ACCOUNT_BIND_PHONE_NOT_MATCH:
                // The account name is stored before the error view opens; username is null when
                // the callback came from the no-argument constructor.
                Q1Sdk.getInstance()
                     .putParam("account", username);
                manager.closeAuthPage();
                if (errorCode == CommConstants.REQUEST_ERROR_NOT_BIND_PHONE) {
                    ReportUtils.reportSimple(ReportConstants.SHOW_NOBIND_PHONE_ALERT);
                } else {
                    ReportUtils.reportSimple(ReportConstants.SHOW_MOBILE_DIFF_BINDPHONE_ALERT);
                }
                navigator.showError(errorCode);
                break;
            default:
                if (!TextUtils.isEmpty(message)) {
                    Q1ToastUtils.showTips(message);
                }
        }
        // Runs for every error code, after the UI handling, always with null user info.
        CallbackManager.getInstance()
                       .onLoginResult(errorCode, null, message);
        // isAuth is checked first, so a refresh-session failure is reported even when loginType is
        // also set; reportType 1 is reached only when loginType matched none of one-key, account
        // or phone.
        if (isAuth) {
            setReport(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, message, errorCode);
        } else if (loginType == CommConstants.LOGIN_FOR_ONE_KEY) {
            setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_FAILED, message, errorCode);
        } else if (loginType == CommConstants.LOGIN_FOR_ACCOUNT) {
            setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_FAILED, message, errorCode);
        } else if (loginType == CommConstants.LOGIN_FOR_PHONE) {
            setReport(ReportConstants.REQUEST_PHONE_LOGIN_FAILED, message, errorCode);
        } else if (reportType == 1) {
            setReport(ReportConstants.REQUEST_REGISTER_FAILED, message, errorCode);
        } else if (loginType == CommConstants.LOGIN_FOR_GUEST_LOGIN) {//上报游客登录接口失败
            setReport(ReportConstants.REQUEST_VISITOR_LOGIN_FAILED, message, errorCode);
        }

    }

    @Override
    public void onSuccess(LoginEntity data, String message) {
        // Cleared on every successful login, including the session-refresh path.
        Q1Sdk.getInstance()
             .putParam("isBind", false);
        Q1LogUtils.d("login success" + data.toString());
        if (oneKeyAvailable) {
            manager.closeAuthPage();
        } else {
            manager.hideLoading();
        }
        LoginService loginService = ServiceLocator.getUserManager();
        // A session refresh only updates user info and reports; it returns before the login is
        // saved or an account is remembered.
        if (isAuth) {
            loginService.toUserInfo(data);
            ReportUtils.reportWithParams(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportUtils.reportMessage(message, 0));
            return;
        }
        loginService.saveLogin(data);
        //记住账号
        if (loginType > 0) {
            // A registration is remembered as an account login, so the saved account entry and the
            // stored login type both use LOGIN_FOR_ACCOUNT. The field itself is changed, so later
            // checks see the account value. The success reports below test reportType 1 before
            // phone and account, so a registration remapped here still reports register success
            // rather than account success.
            if (loginType == CommConstants.LOGIN_FOR_REGISTER) {
                loginType = CommConstants.LOGIN_FOR_ACCOUNT;
            }
            ServiceLocator.getAccountManager()
                          .saveAccount(username, password, System.currentTimeMillis(), loginType, loginService.getCurrentUser());
            Q1LogUtils.d("saveLoginType:" + loginType + ",username：" + username);
            Q1SpUtils.saveLoginType(loginType);
        }
        /****登录成功的上报部分******/
        if (loginType == CommConstants.LOGIN_FOR_ONE_KEY) {
            setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_SUC, message, 0);
        } else if (reportType == 1) {
            //注册成功的上报
            setReport(ReportConstants.REQUEST_REGISTER_SUC, message, 0);
        } else if (loginType == CommConstants.LOGIN_FOR_PHONE) {
            setReport(ReportConstants.REQUEST_PHONE_LOGIN_SUC, message, 0);
        } else if (loginType == CommConstants.LOGIN_FOR_ACCOUNT) {
            setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_SUC, message, 0);
        } else if (loginType == CommConstants.LOGIN_FOR_GUEST_LOGIN) {
            setReport(ReportConstants.REQUEST_VISITOR_LOGIN_SUC, message, 0);
        }

    }


}
