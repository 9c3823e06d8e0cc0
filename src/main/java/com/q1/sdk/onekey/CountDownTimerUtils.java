package com.q1.sdk.onekey;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时: while it runs the button is disabled and shows the seconds left, at the
 * end it shows finishText again and is enabled.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mButton;
    private final String mFinishText;

    public CountDownTimerUtils(TextView button, String finishText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mFinishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button is disabled on every tick, so one enabled elsewhere mid-count is disabled
        // again.
        mButton.setEnabled(false);
        // The seconds round up: 59001 ms left shows 60s, and 59000 shows 59s.
        mButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setText(mFinishText);
        mButton.setEnabled(true);
    }
}
