/*
 * Second step of binding to a phone: shows which number received a verification code, takes the
 * code and submits it with the bind token. The get-code button starts in countdown as soon as the
 * view initializes, and once it is free a tap asks the server, with type 3, to send a new code to
 * the token's phone. Codes are checked when focus leaves the field and again on submit. The phone
 * and token come from the constructor and are used only after window attach.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.CaptchaCountDownTimer;
import com.q1.sdk.onekey.MapBuilder;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class BindCaptchaDialog extends BaseDialog {
    private String phone;
    private String bindToken;
    private LineEditText codeInput;
    private TextView tipView;
    private Button getCodeButton;

    public BindCaptchaDialog(String phone, String token) {
        this.phone = phone;
        this.bindToken = token;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_captcha;
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_bind_account);
        ReportUtils.reportSimple(ReportConstants.SHOW_BIND_ACCOUNT_CAPTCHA_UI);

        codeInput = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        tipView = findViewById(R.id.tv_tip);
        // Numeric keyboard only.
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        String message = String.format(ResUtils.getString(R.string.q1_send_phone_verification_information), phone);
        // StringUtil.setTextColor styles the formatted message that has the phone number in it.
        tipView.setText(StringUtil.setTextColor(message));
        setClickListenerById(R.id.iv_back, v -> onBackClick());

        // Started before the click listener is set, so the button shows a countdown right away
        // rather than waiting for the first tap.
        new CaptchaCountDownTimer(getCodeButton, ResUtils.getString(R.string.q1_get_captcha),
                CommConstants.TOTAL_COUNTDOWN_TIME, CommConstants.TOTAL_COUNTDOWN_SECOND).start();
        setClickListenerById(R.id.btn_get_code, view -> {
            ReportUtils.reportSimple(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA);
            if (!AppState.canRequest()) return;
            // The same type 3 goes to the request and to DefaultCodeCallback, which gets the
            // button, presumably to restart its countdown.
            AccountApi.sendCaptcha(bindToken, 3, new DefaultCodeCallback(3, getCodeButton, null));
        });

        setClickListenerById(R.id.btn_phone_binder, view -> {
            // The raw entered code is reported with the phone before any validation.
            ReportUtils.reportWithParams(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_IND, MapBuilder.builder().put(ReportConstants.ACCOUNT, phone).put(ReportConstants.CAPTCHA, codeInput.getText())
                    .build());
            submitBind();
        });



        codeInput.setMyOnFocusChangeListene(hasFocus -> {
            if (!hasFocus) {
                checkCodeFormat();
            }
        });
    }

    private boolean checkCodeFormat() {

        String code = codeInput.getText();

        // An empty code passes here so that leaving an empty field shows no toast; submitBind
        // checks for empty first.
        if (!TextUtils.isEmpty(code) && !MatcherUtils.isNumber4(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    private void submitBind() {
        String code = codeInput.getText();

        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!checkCodeFormat()) return;

        if (!AppState.canRequest()) return;

        // The code is sent as typed, unencoded, with the token; results go to
        // DefaultBindAccountCallback marked as captcha binding.
        AccountApi.bindCaptcha(bindToken, code, new DefaultBindAccountCallback(CommConstants.BIND_ACCOUNT_FOR_CAPTCHA));
    }
}
