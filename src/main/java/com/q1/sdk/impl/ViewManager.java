/*
 * Drives the SDK's dialog navigation. BaseKeyDialog pages go on pageStack and all other dialogs on
 * dialogStack. A push hides the current top but keeps it, back restores the one below on
 * dialogStack, and closeAll and closeCurrentView each empty one stack. Every stack and loading
 * change runs as a bolts Task on the UI thread executor. After login, closeLoginPage or
 * checkVisitorBind starts a chain through checkBindMobile, routeAfterLogin and skipBinding, which
 * picks the next page from the current UserInfo and ConfigService flags and ends in showWelcome.
 * Permission requests call back at once when the permission is held, and otherwise push a
 * PrePermissionDialog.
 */
package com.q1.sdk.impl;

import android.app.Dialog;
import android.text.TextUtils;

import bolts.Task;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.dialog.AccountLoginWayDialog;
import com.q1.sdk.dialog.AccountRegisterDialog;
import com.q1.sdk.dialog.AuthenticationDialog;
import com.q1.sdk.dialog.BaseKeyDialog;
import com.q1.sdk.dialog.BindCaptchaDialog;
import com.q1.sdk.dialog.BindPasswordDialog;
import com.q1.sdk.dialog.EncounterProblemDialog;
import com.q1.sdk.dialog.FirstPrivacyPolicyDialog;
import com.q1.sdk.dialog.GuestBindingDialog;
import com.q1.sdk.dialog.LoadingDialog;
import com.q1.sdk.dialog.PaymentMethodDialog;
import com.q1.sdk.dialog.PermissionSettingDialog;
import com.q1.sdk.dialog.PrePermissionDialog;
import com.q1.sdk.dialog.PrivacyPolicyDialog;
import com.q1.sdk.dialog.PromptDialog;
import com.q1.sdk.dialog.RealNameAuthDialog;
import com.q1.sdk.dialog.RegisterTipDialog;
import com.q1.sdk.dialog.ResetPasswordDialog;
import com.q1.sdk.dialog.RetrievePasswordDialog;
import com.q1.sdk.dialog.SecurityUpgradeDialog;
import com.q1.sdk.dialog.SelectAccountDialog;
import com.q1.sdk.dialog.SetAccountDialog;
import com.q1.sdk.dialog.SetLoginPasswordDialog;
import com.q1.sdk.dialog.UserCenterDialog;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.service.LoginService;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.Stack;

public class ViewManager implements LoginNavigator {
    public static final String TAG = "ViewManager";
    /**
     * Stack to save Dialog.
     */
    private final Stack<Dialog> dialogStack = new Stack<>();
    /**
     * Stack to save page.
     */
    private final Stack<BaseKeyDialog> pageStack = new Stack<>();

    /**
     * Reached only from checkBindMobile. Password setup is pushed when the config's mobile
     * register value is not 1 and the user has no password: a value of 0 with isPassWord false
     * pushes SetLoginPasswordDialog, while 1 goes on to skipBinding whatever the password state.
     */
    private void routeAfterLogin() {
        UserInfo current = getLoginService().getCurrentUser();
        if (current == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        boolean mobileRegister = getConfig().getMobileRegister() == 1;
        //手机注册&用户没有设置过密码&要设置密码才能进入
        if (!mobileRegister && !current.isPassWord()) {
            showPasswordSetup();
            return;
        }

        skipBinding();
    }

    /**
     * Looked up through ServiceLocator on each call rather than kept in a field; getLoginService
     * works the same way.
     */
    private ConfigService getConfig() {
        return ServiceLocator.getConfigService();
    }

    private LoginService getLoginService() {
        return ServiceLocator.getUserManager();
    }

    /**
     * The bound-mobile check comes before the password and real-name steps. If the config needs a
     * mobile and the user has none, SecurityUpgradeDialog is pushed and the chain stops here.
     */
    private void checkBindMobile(UserInfo userModel) {
        if (getConfig().needBindMobile() && !userModel.isBindMobile()) {
            pushPage(new SecurityUpgradeDialog());
            return;
        }
        routeAfterLogin();
    }

    /**
     * Empties only dialogStack, dismissing the newest first; pages on pageStack stay as they are.
     */
    @Override
    public void closeAll() {
        Task.call(() -> {
            while (!dialogStack.isEmpty()) {
                Dialog dialog = dialogStack.pop();
                dialog.dismiss();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showLoginView(int type) {
        pushPage(new AccountLoginWayDialog(type));
    }

    @Override
    public void showRegisterResult(int type, String account) {
        pushPage(new RegisterTipDialog(type, account));
    }

    /**
     * Hides the current top dialog before pushing, so only one dialog in this stack is visible at
     * a time. The hidden one stays on the stack for back.
     */
    public void pushDialog(Dialog dialog) {
        Task.call(() -> {
            if (!dialogStack.isEmpty()) {
                dialogStack.peek().dismiss();
            }
            dialogStack.push(dialog);

            if (!dialog.isShowing()) {
                dialog.show();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * When the permission manager reports the permissions as held, the callback fires at once on
     * the caller's thread with an empty message and no dialog. The record audio, phone state and
     * camera requests follow the same pattern.
     */
    @Override
    public void requestSdcardPermission(PermissionCallback callback) {
        if (ServiceLocator.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            callback.onPermissionGranted("");
        } else {
            pushPage(new PrePermissionDialog(CommConstants.PERMISSION_SDCARD, callback));
        }
    }

    @Override
    public void showPrivacyPolicy(PrivacyPolicyCallback callback) {
        pushPage(new PrivacyPolicyDialog(callback));
    }

    @Override
    public void showPayment(PayParams params) {
        pushPage(new PaymentMethodDialog(params));
    }

    /**
     * Same rule as pushDialog for pages: the previous page is dismissed but kept on pageStack.
     * Unlike pushDialog, show is called without checking isShowing. Other dialogs (BaseDialog
     * pages) go on dialogStack, where their close and back act.
     */
    public void pushPage(Dialog dialog) {
        if (!(dialog instanceof BaseKeyDialog)) {
            pushDialog(dialog);
            return;
        }
        Task.call(() -> {
            if (!pageStack.isEmpty()) {
                pageStack.peek().dismiss();
            }
            pageStack.push((BaseKeyDialog) dialog);
            dialog.show();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showForgetPassword(String account) {
        pushPage(new RetrievePasswordDialog(account));
    }

    @Override
    public void showMobileBinding(String mobile, String encryptToken) {
        pushPage(new BindCaptchaDialog(mobile, encryptToken));
    }

    /**
     * Acts on dialogStack only: with [A, B] it dismisses B and shows A again, and with one dialog
     * or none it falls back to closeAll.
     */
    @Override
    public void back() {
        Task.call(() -> {
            if (hasMultipleDialogs()) {
                dialogStack.pop().dismiss();
                dialogStack.peek().show();
            } else {
                // closeAll posts another UI task, so the clearing happens after this task
                // returns, not inline.
                closeAll();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The prompt is shown directly and enters neither stack, so back, closeAll and
     * closeCurrentView leave it alone.
     */
    @Override
    public void showError(int type) {
        new PromptDialog(type).show();
    }

    @Override
    public void requestRecordAudioPermission(PermissionCallback callback) {
        if (ServiceLocator.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO)) {
            callback.onPermissionGranted("");
        } else {
            pushPage(new PrePermissionDialog(CommConstants.PERMISSION_RECORD, callback));
        }
    }

    @Override
    public void showAccountBinding(String account) {
        pushPage(new BindPasswordDialog(account));
    }

    @Override
    public void showResetPassword(String account, String code) {
        pushPage(new ResetPasswordDialog(account, code));
    }

    /**
     * Each call replaces loadingDialog with a new instance; an earlier one still showing is closed
     * first, so hideLoading always reaches the one on screen.
     */
    @Override
    public void showLoading() {
        Task.call(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog();
            loadingDialog.show();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void requestPhoneStatePermission(PermissionCallback callback) {
        if (ServiceLocator.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE)) {
            callback.onPermissionGranted("");
        } else {
            pushPage(new PrePermissionDialog(CommConstants.PERMISSION_READ_PHONE_STATE, callback));
        }
    }

    /**
     * Indexes 0 to 3 pick the user protocol, privacy policy, user center and children's privacy
     * URLs; any other index keeps link at its initial value and still calls openLink.
     */
    @Override
    public void openLinkByIndex(int index) {
        ConfigService config = ServiceLocator.getConfigService();
        String link = "";
        if (index == 0) {
            link = config.getUserProtocolUrl();
        }
        if (index == 1) {
            link = config.getPrivacyPolicyUrl();
        }
        if (index == 2) {
            link = config.getUserCenter();
        }
        if (index == 3) {
            link = config.getPrivacyChildrenUrl();
        }
        Q1PlatformSDK.openLink(link, true);
    }

    /**
     * loadingDialog is not cleared after dismissal; the next showLoading dismisses it again before
     * replacing it.
     */
    @Override
    public void hideLoading() {
        Task.call(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void requestCameraPermission(PermissionCallback callback) {
        if (ServiceLocator.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_CAMERA)) {
            callback.onPermissionGranted("");
        } else {
            pushPage(new PrePermissionDialog(CommConstants.PERMISSION_CAMERA, callback));
        }
    }

    @Override
    public void showSetAccount(String captcha) {
        pushPage(new SetAccountDialog(captcha));
    }

    @Override
    public void showPermissionSetting(int type) {
        pushPage(new PermissionSettingDialog(type));
    }

    /**
     * Empties pageStack, newest first, and leaves dialogStack untouched, the reverse of closeAll.
     */
    @Override
    public void closeCurrentView() {
        Task.call(() -> {
            while (!pageStack.isEmpty()) {
                BaseKeyDialog dialog = pageStack.pop();
                dialog.dismiss();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Quick login needs all three conditions: one-key login available, enabled in config, and a
     * saved login type equal to LOGIN_FOR_ONE_KEY. Otherwise the login view opens with the saved
     * type.
     */
    @Override
    public void showLoginWay() {
        boolean oneKeyAvailable = ServiceLocator.getLoginManager().isOneKeyAvailable();
        int loginType = Q1SpUtils.getLoginType();
        Q1LogUtils.d("loginType:" + loginType);
        //如果是Guest登录并且sp里登录方式是3(游客模式)，快速登录
        boolean oneKeyLoginEnabled = getConfig().isOneKeyLoginEnabled();
        if (oneKeyAvailable && oneKeyLoginEnabled && loginType == CommConstants.LOGIN_FOR_ONE_KEY) {
            showOneKeyLogin();
        } else {
            showLoginView(loginType);
        }
    }

    /**
     * The first privacy page comes first only when the config enables it and the user has not
     * agreed yet; otherwise the login way is chosen directly.
     */
    @Override
    public void showLoginPage() {
        boolean privacyAgreed = Q1SpUtils.hasAgreePrivacyPolicy();
        if (getConfig().isPrivacyPolicyEnabled() && !privacyAgreed) {
            showPrivacyPage();
        } else {
            showLoginWay();
        }
    }

    @Override
    public void showPrivacyPage() {
        pushPage(new FirstPrivacyPolicyDialog());
    }

    /**
     * There are three outcomes: a visitor without the update flag gets the welcome at once, a
     * visitor with it gets GuestBindingDialog, and anyone else goes through the bind-mobile check.
     */
    @Override
    public void closeLoginPage() {
        UserInfo userModel = getLoginService().getCurrentUser();
        if (userModel == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }

        if (userModel.isVisitor() && !getConfig().isVisitorRegisterUpdate()) {
            showWelcome();
        } else if (userModel.isVisitor() && getConfig().isVisitorRegisterUpdate()) {
            showGuestUpgrade();
        } else {
            checkBindMobile(userModel);
        }
    }

    /**
     * Unlike closeLoginPage, a visitor with the update flag on is not shown the visitor page
     * but goes to the bind-mobile check.
     */
    @Override
    public void checkVisitorBind() {
        UserInfo userModel = getLoginService().getCurrentUser();
        if (userModel == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }

        if (userModel.isVisitor() && !getConfig().isVisitorRegisterUpdate()) {
            showWelcome();
        } else {
            checkBindMobile(userModel);
        }
    }

    /**
     * noneKid is true for any nonzero getNoneKid. When real-name auth is required and the value is
     * 0, AuthenticationDialog is pushed; otherwise the welcome is shown.
     */
    @Override
    public void skipBinding() {
        UserInfo userModel = getLoginService().getCurrentUser();
        if (userModel == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }

        boolean noneKid = userModel.getNoneKid() != 0;
        if (getConfig().needRealNameAuth() && !noneKid) {
            showAdultCheck();
        } else {
            showWelcome();
        }
    }

    @Override
    public void showWelcome() {
        // closeAll only schedules the dismissal on the UI thread, so the code below may run before
        // the dialogs are gone.
        closeAll();
        // A non-null freeParams ends the method here, after dialogs are closed but with no welcome
        // tip.
        Object freeParams = Q1Sdk.getInstance().getParam("freeParams", null);
        if (freeParams != null) {
            return;
        }
        UserInfo userModel = ServiceLocator.getUserManager().getCurrentUser();
        if (userModel == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // An empty name gets no tip. A name that MatcherUtils.isNumber11 accepts goes through
        // StringUtil.getStarMobile before it is shown, and any other name is shown as it is.
        if (!TextUtils.isEmpty(userModel.getUserName())) {
            String userName = userModel.getUserName();
            if (MatcherUtils.isNumber11(userName)) {
                Q1ToastUtils.showWelcomeTip(StringUtil.getStarMobile(userName));
            } else {
                Q1ToastUtils.showWelcomeTip(userName);
            }
        }
    }

    /**
     * Quick login runs whether the phone state permission is granted or denied; denied for good,
     * the dialog that leads to the app's settings page is shown instead.
     */
    @Override
    public void showOneKeyLogin() {
        requestPhoneStatePermission(new PermissionCallback() {
            @Override
            public void onPermissionDenied(String msg) {
                ServiceLocator.getLoginManager().quickLogin();
            }

            @Override
            public void onPermissionDeniedPermanently(String msg) {
                showPermissionSetting(CommConstants.PERMISSION_READ_PHONE_STATE);
            }

            @Override
            public void onPermissionGranted(String msg) {
                ServiceLocator.getLoginManager().quickLogin();
            }
        });
    }

    @Override
    public void showGuestUpgrade() {
        pushPage(new GuestBindingDialog());
    }

    @Override
    public void showPasswordSetup() {
        pushPage(new SetLoginPasswordDialog());
    }

    @Override
    public void showAdultCheck() {
        pushPage(new AuthenticationDialog());
    }

    @Override
    public void showRealNameAuth() {
        pushPage(new RealNameAuthDialog());
    }

    @Override
    public void showHelp() {
        pushPage(new EncounterProblemDialog());
    }

    @Override
    public void showSettings() {
        // The URL is the destroy-account path, the current access token and the game id parameter
        // joined as they are, with no separator added.
        Q1PlatformSDK.openLink(getConfig().getDestroyAccountPath() + getLoginService().getAccessToken() + getConfig().getGameIdParam(), true);
    }

    @Override
    public void showUserCenter() {
        pushPage(new UserCenterDialog());
    }

    @Override
    public void showRegister() {
        pushPage(new AccountRegisterDialog());
    }

    @Override
    public void showLogin() {
        pushPage(new SelectAccountDialog());
    }

    @Override
    public void openPage(String url) {
        Q1PlatformSDK.openLink(url, true);
    }

    /**
     * True only when back has a lower dialog to show again.
     */
    public boolean hasMultipleDialogs() {
        return dialogStack.size() > 1;
    }

    /**
     * Written and read only inside the UI-thread tasks of showLoading and hideLoading; null until
     * the first showLoading.
     */
    private LoadingDialog loadingDialog;

}
