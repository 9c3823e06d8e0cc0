/*
 * Runs the account session. login either refreshes a stored session or opens the login page. Every
 * successful login entity passes through saveLogin, which turns it into a UserInfo, stores it and
 * fires the post-login work. The userInfo field caches the current user; it is filled by
 * toUserInfo or loaded lazily from UserStore, and logout clears it together with the stored
 * tokens. onLoggedIn turns one login into event reports, ad callbacks for either register or
 * login, the game's login callback and closing the login UI.
 */
package com.q1.sdk.impl;

import android.text.TextUtils;

import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.ToutiaoHelper;
import com.q1.sdk.account.UserStore;
import com.q1.sdk.account.impl.UserStoreImpl;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.event.EventReporter;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.service.LoginService;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UserManager implements LoginService {

    public static final String TAG = "UserManager";

    private final UserStore userStore;
    /**
     * Cache of the current user. While it is null, getCurrentUser reloads the user from userStore.
     */
    private UserInfo userInfo;

    public UserManager() {
        userStore = new UserStoreImpl();
    }

    /**
     * 上报用户首次登录(注册)，回调广点通注册
     *
     */
    private void onRegistered(UserInfo userInfo) {
        // 事件上报
        EventParams eventParams = new EventParams.Builder()
                .action("sdkRegister")
                .userId(userInfo.getUserId()).build();
        // Registration goes to the event reporter and to both ad channels with registerResult
        // true. The caller has already decided that the user is new.
        EventReporter.getInstance().saveAndSend(eventParams);
        // 发送广点通、头条的注册回调
        AdParams adParams = new AdParams();
        adParams.registerResult = true;
        Advertiser.getInstance().register(adParams);
        ToutiaoHelper.getInstance().setRegister(true);
    }

    /**
     * 用户登录成功，回调广点通登录，上报事件
     *
     */
    private void onLoggedIn(UserInfo userInfo) {
        // 事件上报
        EventReporter.getInstance().reportSdkLogin(new EventParams.Builder().userId(userInfo.getUserId()).build());
        // 上报登录事件
        Map<String,Object> params = new HashMap<>();
        // A user name that is an 11-digit number is masked with StringUtil.getStarMobile before it
        // is reported as the account.
        String userName = userInfo.getUserName();
        if(MatcherUtils.isNumber11(userName)){
            userName = StringUtil.getStarMobile(userName);
        }
        params.put(ReportConstants.IS_NEW_USER, userInfo.isNewUser());
        params.put(ReportConstants.USERID, userInfo.getUserId());
        params.put(ReportConstants.ACCOUNT, userName);
        ReportUtils.reportWithParams(ReportConstants.Q1_USER_LOGIN_SUC,params);
        // New users get the register ad callbacks plus both the login and register reports.
        // Returning users get only the login ad callbacks. In both cases the game's login callback
        // follows.
        if (userInfo.isNewUser()) {
            // 注册回调
            onRegistered(userInfo);
            // 用户注册成功
            ReportUtils.reportWithParams(ReportConstants.Q1_USER_REGISTER_SUC,params);
        } else {
            // 登录回调
            AdParams adParams = new AdParams();
            adParams.loginResult = true;
            Advertiser.getInstance().login(adParams);
            ToutiaoHelper.getInstance().setLogin(true);
        }
        // 发送登录回调
        CallbackManager.getInstance().onLoginResult(CommResultCode.RESULT_OK, userInfo,
                ResUtils.getString(R.string.q1_login_response_success));
        // 登录成功，结束页面
        if (Q1Sdk.getInstance().getApplication() == null) return;
        // Reached only when Q1Sdk has an Application; otherwise the method stops after the login
        // callback and the page stays open.
        getLoginUi().closeLoginPage();
    }

    private LoginNavigator getLoginUi() {
        return ServiceLocator.getViewManager();
    }

    @Override
    public void login() {
        ReportUtils.reportSimple(ReportConstants.Q1_CALL_LOGIN);

        // Auto login needs both stored tokens.
        String accessToken = getAccessToken();
        String refreshToken = getRefreshToken();

        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {

            // 发送自动登录请求
            ReportUtils.reportSimple(ReportConstants.Q1_AUTO_LOGIN);

            // The success path goes through saveLogin, which rewrites both tokens, caches the user
            // and runs onLoggedIn. On failure the login page is reopened with a session-invalid
            // tip.
            AccountApi.refreshSession(new InnerCallback<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity loginEntity, String msg) {
                    saveLogin(loginEntity);
                    // 自动登录成功
                    UserInfo user = getCurrentUser();
                    // getCurrentUser can be null here when toUserInfo failed, and then the
                    // auto-login report is skipped.
                    if (user != null) ReportUtils.reportAutoSuccess(user.getUserName());
                    ReportUtils.reportWithParams(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportUtils.reportMessage(msg,0));
                }
                @Override
                public void onFailure(int errorCode, String msg) {
                    // session失效
                    getLoginUi().showLoginPage();
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.login_error_hint_session_valid));
                    ReportUtils.reportWithParams(ReportConstants.REQUEST_REFRESH_SESSION_FAILED,ReportUtils.reportMessage(msg,errorCode));

                }
            }, false);

        } else {
            // 未登录
            getLoginUi().showLoginPage();
        }
    }

    @Override
    public void saveLogin(LoginEntity loginEntity) {
        // A null result, from an empty access token or a parse exception, ends here with no
        // reports and no login callback.
        UserInfo userInfo = toUserInfo(loginEntity);
        if (userInfo == null) return;
        onLoggedIn(userInfo);
    }

    @Override
    public UserInfo toUserInfo(LoginEntity loginEntity) {
        UserInfo userInfo = null;
        try {
            String session = loginEntity.getAccessToken();
            // Both tokens are written before the empty check, so an entity with an empty access
            // token clears the stored session and then returns null.
            Q1SpUtils.saveAccessToken(loginEntity.getAccessToken());
            Q1SpUtils.saveRefreshToken(loginEntity.getRefreshToken());
            if (TextUtils.isEmpty(loginEntity.getAccessToken())) {
                Q1LogUtils.d("refresh failed, token is empty");
                return null;
            }
            // The user is parsed from the access token. Any throw from here on is logged by the
            // catch, and the method returns whatever userInfo holds at that moment.
            userInfo = userStore.parseUserInfo(session);
            userInfo.setRealName(loginEntity.getRealName());
            userInfo.setMobile(loginEntity.getMobile());
            if(!TextUtils.isEmpty(userInfo.getMobileNumber())){
                Q1SpUtils.savePhone(userInfo.getMobileNumber());
            }
            userInfo.setSession(session);
            userStore.saveUserInfo(userInfo);
            // The user is stored, applied as the API authorization and cached only after parsing
            // has succeeded.
            AccountApi.setAuthorization(session);
            Q1LogUtils.d("refresh user info succeed");
            this.userInfo = userInfo;
        } catch (Exception e) {
            Q1LogUtils.d("refresh userInfo failed, " + e.getMessage());
        }
        return userInfo;
    }

    @Override
    public void logout() {
        // Clears the ad user id, both tokens, the stored user and the cache. With the cache null,
        // the next getCurrentUser reads userStore again.
        Advertiser.getInstance().setUserUniqueId(null);
        // Empty tokens make the next login show the login page instead of auto login.
        Q1SpUtils.saveAccessToken("");
        Q1SpUtils.saveRefreshToken("");
        userStore.clearUserInfo();
        // 游戏在线时长只在角色登录期间计算
        Q1Sdk.getInstance().setLoggedIn(false);
        userInfo = null;
        Q1LogUtils.d("q1sdk logout");
    }

    @Override
    public int getLoginType() {
        UserInfo userInfo = getCurrentUser();
        // Returns 0 when no user is cached or stored; otherwise it returns the user's getNoneKid
        // value.
        return userInfo == null ? 0 : userInfo.getNoneKid();
    }

    @Override
    public void showLoginPage() {
        getLoginUi().showLoginPage();
    }

    @Override
    public void closeAllPages() {
        getLoginUi().closeAll();
    }

    @Override
    public UserInfo getCurrentUser() {
        if (userInfo == null) {
            userInfo = userStore.getUserInfo();
        }
        return userInfo;
    }

    @Override
    public String getRefreshToken() {
        return Q1SpUtils.getRefreshToken();
    }

    @Override
    public String getAccessToken() {
        return Q1SpUtils.getAccessToken();
    }
}
