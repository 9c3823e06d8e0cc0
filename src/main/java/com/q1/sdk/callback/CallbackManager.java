/*
 * Routes SDK results to the host's Q1Callback, which is looked up from Q1Sdk on every call rather
 * than stored, so a callback set later is still reached. Login, auth and bind results are
 * delivered synchronously on the calling thread. Free-payment results are first reported as pay
 * events and then posted to the UI thread. When no callback is set, the result is dropped without
 * error. onFreeResult flips a flag on the FreeBo so that a bo shared between several completion
 * paths is dispatched only once.
 */
package com.q1.sdk.callback;

import bolts.Task;

import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.event.EventReporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.concurrent.Callable;

/**
 * 与外部回调交互的管理类
 */
public class CallbackManager {

    /**
     * Volatile so that a thread which skips the lock in getInstance sees a fully constructed
     * instance.
     */
    private static volatile CallbackManager sInstance = null;

    private CallbackManager() {
    }

    private Q1Callback getCallback() {
        Q1Callback callback = Q1Sdk.getInstance().getCallback();
        if (callback == null) {
            return null;
        }
        return callback;
    }

    /**
     * Double-checked locking: the first check avoids locking once the instance exists, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static CallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (CallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new CallbackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 上报支付事件
     * @param resultCode 状态码（0 成功，1001取消，其他失败）
     * @param resultMessage 返回的message
     */
    private void reportPayEvent(int resultCode, String resultMessage) {
        // 获取支付的参数信息
        PayParams payParams = (PayParams) Q1Sdk.getInstance().getParam("reportFreeParamsInfo", null);
        // With no stored pay parameters no pay event is reported, but dispatchFreeResult still
        // delivers the result to the callback.
        if (payParams == null) {
            return;
        }

        String sdkExtra = Q1Utils.wrapperPayExtra(payParams);
        EventParams params = Q1Utils.getPaymentEventParams(payParams, sdkExtra);
        // Appends the outcome to the extra; for example code 5 and message "fail" give sdkExtra
        // followed by ";code=5;msg=fail".
        params.setExtra(sdkExtra + ";code=" + resultCode + ";msg=" + resultMessage);


        // Exactly one of the three pay events is sent per call: success, cancel, or any other code
        // as an error.
        if (resultCode == CommResultCode.RESULT_OK) { // 支付成功
            EventReporter.getInstance().reportPayEnd(params);
        } else if (resultCode == CommResultCode.RESULT_FREE_CANCEL) { // 支付取消
            EventReporter.getInstance().reportPayCancel(params);
        } else {
            EventReporter.getInstance().reportPayError(params);
        }
    }

    /**
     * 分发免费支付结果
     */
    public void dispatchFreeResult(int code, String message) {
        Q1LogUtils.d("dispatchFreeResult(): code = [" + code + "], message = [" + message + "]");

        // 上报支付事件
        reportPayEvent(code, message);

        final Q1Callback callback = getCallback();
        final PaymentResult paymentResult = new PaymentResult();
        paymentResult.setMessage(message);
        paymentResult.setResult(code);
        // The pay event was already reported above, so it is sent even when no callback is
        // registered.
        if (callback == null) {// 如果回调为空
            return;
        }
        // Bolts runs the host callback on the main thread, so the caller may be on any thread, and
        // this method may return before the callback runs.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                callback.onPaymentCallback(paymentResult);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * 认证结果
     */
    public void onAuthResult(AuthResult result) {
        Q1Callback callback = Q1Sdk.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onAuthCallback(result);
    }

    /**
     * 绑定账户结果
     */
    public void onBindAccountResult(BindingResult result) {
        Q1Callback callback = Q1Sdk.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onBindingCallback(result);

    }

    /**
     * 分发免费支付结果
     */
    public void onFreeResult(FreeBo bo) {
        // 已经通过此接口回调了，则不再重复回调
        if (bo.finished) {
            // A bo already dispatched is ignored, so a second completion for the same payment does
            // not reach the callback twice.
            return;
        }
        bo.finished = true;

        dispatchFreeResult(bo.code, bo.message);
    }

    /**
     * 登录结果
     */
    public void onLoginResult(int code, UserInfo userInfo, String message) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        LoginResult result = new LoginResult();
        result.setResult(code);
        result.setMessage(message);
        result.setUserInfo(userInfo);
        callback.onLoginCallback(result);
    }

}
