/*
 * Adds nothing to CountDownTimerUtils; it is a separate type used for the account-binding captcha
 * button.
 */
package com.q1.sdk.onekey;

import android.widget.TextView;

/**
 * 绑定账号验证码的倒计时, the same as CountDownTimerUtils
 */
public class CaptchaCountDownTimer extends CountDownTimerUtils {

    public CaptchaCountDownTimer(TextView button, String finishText, long millisInFuture, long countDownInterval) {
        super(button, finishText, millisInFuture, countDownInterval);
    }
}
