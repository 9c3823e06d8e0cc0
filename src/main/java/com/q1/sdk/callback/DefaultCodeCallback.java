/*
 * Handles the response to a request for an SMS verification code, updating the caller's button and
 * text view and reporting an event chosen by the captcha type given at construction. On success it
 * starts a sixty-second countdown on the button and shows the returned number in the text view. On
 * failure it shows either help text or a toast. The text view may be null and is then left alone,
 * while the button is handed straight to the countdown.
 */
package com.q1.sdk.callback;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.onekey.CountDownTimerUtils;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

/**
 *
 * 获取验证码接口回调 处理成功与失败 统一处理一次
 */

public class DefaultCodeCallback implements InnerCallback<String> {

    private TextView mTextView;
    private Button mBtnGetcode;
    public CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Taken from the SDK at construction time and used only to resolve colour resources.
     */
    public Context mContext = Q1Sdk.getInstance().getContext();
    //验证码场景，决定上报的事件

    private int captchaType;

    /**
     * type is compared against the literal values 1, 3, 4 and 5 when a report is chosen; any other
     * value reports nothing.
     */
    public DefaultCodeCallback(int type, Button btnGetcode, TextView textView) {
        this.mBtnGetcode = btnGetcode;
        this.mTextView = textView;
        captchaType = type;
    }

    /**
     * 设置手机号码返回的信息
     */
    private void setTextView(String code) {
        if (mTextView != null) {
            mTextView.setText(code);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Q1LogUtils.d("get code failure:" + message + "errorCode:" + errorCode);
        // A failure with an empty message returns here, so it is neither reported nor shown;
        // otherwise, since type is one int, at most one of the independent checks below sends a
        // report.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        //获取短信失败上报
        if (captchaType == 3) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED, ReportUtils.reportMessage(message, errorCode));
        }
        if (captchaType == 5) {
            // Type 5 picks between two events by a stored boolean preference that defaults to
            // false.
            if (SpUtils.getBoolean("q1_visitor_bind_phone", false)) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_FAILED, ReportUtils.reportMessage(message, errorCode));
            } else {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_GET_CAPTCHA_FAILED, ReportUtils.reportMessage(message, errorCode));
            }
        }
        if (captchaType == 4) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_FINDPW_CAPTCHA_FAILED, ReportUtils.reportMessage(message, errorCode));
        }
        if (captchaType == 1) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_PHONE_CAPTCHA_FAILED, ReportUtils.reportMessage(message, errorCode));
        }
        // When the message contains this fixed text, the text view turns to the highlight colour
        // and shows the help string instead of a toast; setTextView does nothing when the view is
        // null.
        if (message.contains("\u672a\u7ed1\u5b9a\u624b\u673a")) {
            if (mTextView != null) {
                mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bc9600));
            }
            setTextView(ResUtils.getString(R.string.q1_help));
        } else {
            Q1ToastUtils.showTips(message);
        }
    }

    @Override
    public void onSuccess(String data, String message) {
        Q1LogUtils.d("get code success:" + message);
        // Counts down 60 000 ms in 1 000 ms steps on the code button; a new timer is created for
        // each successful request.
        mCountDownTimerUtils = new CountDownTimerUtils(mBtnGetcode, ResUtils.getString(R.string.q1_get_captcha), 60 * 1000, 1000);
        mCountDownTimerUtils.start();
        // The returned data is appended after a space to the sent-to-phone text, which is then
        // coloured by StringUtil.setTextColor.
        String phoneCode = ResUtils.getString(R.string.q1_send_verification_for_phone) + " " + data;
        if (mTextView != null) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
            mTextView.setText(StringUtil.setTextColor(phoneCode));
        }
        Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_send_verification_success));
        //获取短信成功的上报
        if (captchaType == 3) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_SUC, ReportUtils.reportMessage(message, 0));
        } else if (captchaType == 5) {
            if (SpUtils.getBoolean("q1_visitor_bind_phone", false)) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_SUC, ReportUtils.reportMessage(message, 0));
            } else {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_GET_CAPTCHA_SUC, ReportUtils.reportMessage(message, 0));
            }
        } else if (captchaType == 4) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_FINDPW_CAPTCHA_SUC, ReportUtils.reportMessage(message, 0));
        } else if (captchaType == 1) {
            ReportUtils.reportWithParams(ReportConstants.REQUEST_PHONE_CAPTCHA_SUC, ReportUtils.reportMessage(message, 0));
        }
    }
}
