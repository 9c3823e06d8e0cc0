/*
 * Maps the numeric status codes of OneKeyLoginManager onto InnerCallback success or failure, and
 * sends a report event for each init, phone-info and token outcome. The preloaded flag links init
 * to isOneKeyAvailable and closeAuthPage. It becomes true only after init has reported success and
 * the getPhoneInfo that follows has also succeeded. The callback field collects the auth-page
 * results: a token goes to AccountApi.phoneQuickLogin, and any failure except the back code
 * reopens the regular login view with the stored login type.
 */
package com.q1.sdk.impl;

import android.app.Activity;
import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.onekey.ShanYanUiHelper;
import com.q1.sdk.service.AuthService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

import org.json.JSONObject;

/**
 * Implements AuthService on top of the one-key login SDK; init initialises it and preloads phone
 * info, quickLogin opens the auth page, and every failure ends in the shared callback.
 */
public class LoginManager implements AuthService {

    public static final String TAG = "LoginManager";

    /**
     * 是否已预加载
     */
    private boolean preloaded = false;

    /**
     * Receives the token from quickLogin. onSuccess does nothing when AppState.canLogin() is
     * false. Otherwise it passes the token to phoneQuickLogin together with the isBind param,
     * which defaults to false when it was never set.
     */
    InnerCallback<String> callback = new InnerCallback<String>() {
        @Override
        public void onSuccess(String token, String msg) {
            if (!AppState.canLogin()) return;

            AccountApi.phoneQuickLogin(token, (Boolean) Q1Sdk.getInstance().getParam("isBind", false), new DefaultLoginCallback.Builder().loginType(CommConstants.LOGIN_FOR_ONE_KEY).build());
        }
        @Override
        public void onFailure(int errorCode, String msg) {
            Q1LogUtils.d("onFailure() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]");
            // 1011 为用户取消，不再展示原登录页面
            if (errorCode == CommConstants.SHANYAN_BACK_CODE) {
                return;
            }
            // 发送取号失败通知，让原来的登录页面展示
            ServiceLocator.getViewManager().showLoginView(Q1SpUtils.getLoginType());
        }
    };

    /**
     * Every auth-page failure in quickLogin goes through here, so all of them share the callback's
     * rule: the back code is swallowed and any other code shows the normal login view.
     */
    private void notifyFailure(int code, String result) {
        callback.onFailure(code, result);
    }

    /**
     * A failure resets preloaded just as a success sets it, so the flag always reflects the latest
     * getPhoneInfo outcome.
     */
    private void preloadPhoneInfo() {
        getPhoneInfo(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer result, String msg) {
                preloaded = true;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                preloaded = false;
            }
        });
    }

    /**
     * 初始化闪验
     */
    @Override
    public void init() {
        // Preloading runs only from onSuccess, so getPhoneInfo is never called unless the init
        // listener reported 1022. Both steps are asynchronous, so availability is settled only
        // after both listeners have fired.
        initOneKeyLogin(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer result, String msg) {
                preloadPhoneInfo();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed init also marks the preload as failed, so isOneKeyAvailable returns false
                // afterwards.
                preloaded = false;
            }
        });
    }

    @Override
    public void initOneKeyLogin(final InnerCallback<Integer> listener) {
        Context context = Q1Sdk.getInstance().getContext();
        try {
            // 一键登录初始化
            OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    Q1LogUtils.d(" code==" + code + "   result==" + result);
                    // Only status 1022 counts as a successful init. Every other code is reported
                    // with the init-failed event and passed to listener.onFailure unchanged.
                    if (code == 1022) {
                        reportResult(ReportConstants.REQUEST_SHANYAN_INIT_SUC, result, code);
                        listener.onSuccess(code, result); //闪验初始化结果成功
                    } else {
                        reportResult(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, result, code);
                        listener.onFailure(code, result); //闪验初始化结果失败
                    }
                }
            });
        } catch (Exception ex) {
            // A synchronous throw from init, including an Error such as a missing class, takes the
            // same failure path as a status other than 1022.
            reportResult(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, ex.getMessage(), -1);
            // 这里将-1用作自定义的错误码
            listener.onFailure(-1, ex.getMessage()); //闪验初始化异常
            Q1LogUtils.d("闪验SDK 初始化失败， " + ex.getMessage());
        } catch (Error e) {
            reportResult(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, e.getMessage(), -1);
            listener.onFailure(-1, e.getMessage()); //闪验初始化异常
            Q1LogUtils.d("闪验SDK 初始化失败, " + e.getMessage());
        }
    }

    /**
     * Wraps the message and code with ReportUtils.reportMessage and sends them under eventName, so
     * each init and token event carries the SDK's raw result text.
     */
    public void reportResult(String eventName,String message,int resultCode){
        ReportUtils.reportWithParams(eventName,ReportUtils.reportMessage(message,resultCode));
    }

    @Override
    public void setLoadingVisibility(boolean visible) {
        OneKeyLoginManager.getInstance().setLoadingVisibility(visible);
    }

    @Override
    public void getPhoneInfo(final InnerCallback<Integer> listener) {
        // 获取认证手机号掩码
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Q1LogUtils.d("getPhoneInfo： code==" + code + "   result==" + result);
                // Only CommConstants.SHANYAN_GET_PHONE_INFO counts as success. Any other code goes
                // to onFailure along with the prefetch-failed report.
                if (code == CommConstants.SHANYAN_GET_PHONE_INFO) {
                    ReportUtils.reportWithParams(ReportConstants.REQUEST_SHANYAN_PERGET_SUC, ReportUtils.reportMessage(result,code));
                    listener.onSuccess(code, result); //获取手机号码掩码成功
                } else {
                    listener.onFailure(code, result); //获取手机号码掩码失败
                    ReportUtils.reportWithParams(ReportConstants.REQUEST_SHANYAN_PERGET_FAILED, ReportUtils.reportMessage(result,code));
                }
            }
        });
    }

    @Override
    public boolean isOneKeyAvailable() {
        // Holds false until the phone info is preloaded, and again after a failed init or preload.
        if (preloaded) {
            return true;
        }
        return false;
    }

    @Override
    public void closeAuthPage() {
        // 关闭授权页
        if (ServiceLocator.getLoginManager().isOneKeyAvailable()) {
            OneKeyLoginManager.getInstance().finishAuthActivity();
            setLoadingVisibility(false);
        }
    }

    @Override
    public void startAuthentication(final InnerCallback<Integer> listener) {
        OneKeyLoginManager.getInstance().startAuthentication(new AuthenticationExecuteListener() {
            @Override
            public void authenticationRespond(int code, String result) {
                Q1LogUtils.d("startAuthenticationcode:" + code + ",result:" + result);
                // Any code other than GET_TOKEN_SUCCESS reaches onFailure with the raw result
                // string.
                if (code == CommConstants.GET_TOKEN_SUCCESS) {// 验证成功
                    listener.onSuccess(code, result); //验证成功
                } else { //  验证失败
                    listener.onFailure(code, result); //验证失败
                }
            }
        });
    }

    @Override
    public void showLoading() {
        ServiceLocator.getViewManager().showLoading();
    }

    @Override
    public void hideLoading() {
        ServiceLocator.getViewManager().hideLoading();
    }

    // 打开一键登录授权页
    @Override
    public void quickLogin() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        // The theme config is rebuilt from the current activity and set on every call, before
        // openLoginAuth opens the page.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(
                ShanYanUiHelper.buildFullWidthConfig(activity),
                ShanYanUiHelper.buildFixedConfig(activity)
        );

        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Q1LogUtils.d("getOpenLoginAuthStatus：" + " code==" + code + "   result==" + result);
                // Status 1000 is the only open result treated as success. Nothing is done on 1000
                // because the token arrives later through OneKeyLoginListener.
                if (code != 1000) {
                    notifyFailure(code, result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // 成功时结果中带有token，不写入日志
                Q1LogUtils.d("getOneKeyLoginStatus Status：" + " code==" + code + "   result=" + (code == CommConstants.SHANYAN_AUTH_SUCCESS ? "***" : result));

                // Sent for every status from the auth page, including close and failure, before
                // the code is examined.
                ReportUtils.reportSimple(ReportConstants.ONEKEY_CLICK_ONEKEY_LOGIN);

                // 一键登录loading关闭
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);

                // On success the result is parsed as JSON. A non-null token is reported and
                // forwarded, then the method returns. If the token key is absent or null, the
                // method returns without calling any callback. A parse error reports failure with
                // the exception text and notifies the callback.
                if (code == CommConstants.SHANYAN_AUTH_SUCCESS) {//点击登录按钮获取token
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("token")) {
                            reportResult(ReportConstants.REQUEST_SHANYAN_GETAUTH_SUC, result, code);
                            String token = jsonObject.getString("token");

                            callback.onSuccess(token, result);
                        }
                    } catch (Exception e) {
                        reportResult(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, e.getMessage(), code);
                        notifyFailure(code, result);
                    }
                    return;

                } else if (code == CommConstants.SHANYAN_BACK_CODE) {// 用户关闭授权页
                    // Closing the page reports a cancel result to the game and clears isBind, then
                    // falls through to the failure report below. notifyFailure then returns early
                    // inside the callback because the code is SHANYAN_BACK_CODE, so the login view
                    // is not reopened.
                    CallbackManager.getInstance().onLoginResult(CommResultCode.RESULT_LOGIN_CANCEL, null,
                            ResUtils.getString(R.string.q1_login_response_cancal));
                    Q1Sdk.getInstance().putParam("isBind", false);
                    ReportUtils.reportSimple(ReportConstants.ONEKEY_CLICK_CLOSE_UI);
                }
                // Reached for every code except auth success. For example, any other error status
                // is reported as a token failure, and callback.onFailure then shows the regular
                // login view.
                reportResult(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, result, code);
                notifyFailure(code, result);
            }
        });
    }
}
