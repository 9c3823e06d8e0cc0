package com.q1.sdk.service;

import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.entity.PayParams;

/**
 * Opens and closes the SDK's pages: login, register, bind, real-name, pay and user center.
 */
public interface LoginNavigator {

    void closeAll();

    void back();

    void closeCurrentView();

    void showLoading();

    void hideLoading();

    /**
     * The privacy page first when it is needed, then the login page.
     */
    void showLoginPage();

    void showLoginWay();

    /**
     * @param type 2 account login, other values phone login
     */
    void showLoginView(int type);

    void showLogin();

    void showOneKeyLogin();

    void showPrivacyPage();

    void showPrivacyPolicy(PrivacyPolicyCallback callback);

    void showRegister();

    void showRegisterResult(int type, String account);

    void showForgetPassword(String account);

    void showResetPassword(String account, String code);

    void showHelp();

    void showMobileBinding(String mobile, String account);

    void showAccountBinding(String account);

    void showGuestUpgrade();

    void showPasswordSetup();

    void skipBinding();

    void showAdultCheck();

    void showRealNameAuth();

    void showWelcome();

    void closeLoginPage();

    void checkVisitorBind();

    void showError(int type);

    void showPayment(PayParams params);

    void showUserCenter();

    void showSettings();

    void showSetAccount(String captcha);

    void showPermissionSetting(int type);

    /**
     * 0 user agreement, 1 privacy policy, 2 user center, 3 children's privacy policy.
     */
    void openLinkByIndex(int index);

    void openPage(String url);

    /**
     * The permission requests report back through the callback passed in, not through a return
     * value.
     */
    void requestSdcardPermission(PermissionCallback callback);

    void requestRecordAudioPermission(PermissionCallback callback);

    void requestCameraPermission(PermissionCallback callback);

    void requestPhoneStatePermission(PermissionCallback callback);
}
