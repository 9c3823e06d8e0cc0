/*
 * Asks the user to bind a phone number to the account: the user requests a verification code for
 * the number, enters it and confirms. Both requests send the number through AccountNameEncoder,
 * and after a successful bind the session is refreshed with a default login callback. The phone
 * field is filled as a side effect of validatePhone and checkPhoneFormat, so bindSecurityPhone
 * depends on validation running before it reads that field. A skip link hands control to the
 * navigator unless the config's bind mobile type is 3.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AccountNameEncoder;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.MapBuilder;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class SecurityUpgradeDialog extends BaseDialog {
    private LineEditText phoneInput;
    private LineEditText codeInput;
    private Button requestCodeButton;
    private String phone;
    private TextView nextTimeView;

    private LoginNavigator navigator;

    /**
     * Empty input gets its own message; otherwise the 11-digit format check decides.
     */
    private boolean validatePhone() {
        phone = phoneInput.getText();
        if (TextUtils.isEmpty(phone)) {
            showToast(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!checkPhoneFormat()) {
            return false;
        }

        return true;
    }

    private boolean checkPhoneFormat() {
        phone = phoneInput.getText();
        // An empty number passes here, which keeps the blur handler silent on an empty field.
        if (!TextUtils.isEmpty(phone) && !MatcherUtils.isNumber11(phone)) {
            showToast(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    /**
     * The phone checks run first. After that the code must be non-empty and pass isNumber4; each
     * failure shows its own toast and stops the check.
     */
    private boolean validateBindForm() {
        String captcha = codeInput.getText();
        if (!validatePhone()) {
            return false;
        }
        if (TextUtils.isEmpty(captcha)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }
        if (!MatcherUtils.isNumber4(captcha)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    private void bindSecurityPhone() {
        // The captcha is read before validation; the phone is read inside validateBindForm through
        // validatePhone.
        String captcha = codeInput.getText();
        if (!validateBindForm()) {
            return;
        }
        if (!AppState.isReady()) {
            return;
        }
        // phone here is the value just set by validateBindForm, encoded before it is sent.
        AccountApi.bindMobile(AccountNameEncoder.encode(phone), captcha, false, new InnerCallback<String>() {
            public void handleResult(String data, final String msg) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_SECURITY_PHONE_SUC, ReportUtils.reportMessage(msg, 0));
                // No dialog call is made here on success; the flow continues through
                // refreshSession with a default login callback.
                AccountApi.refreshSession(new DefaultLoginCallback(), true);
            }

            @Override
            public void onFailure(int code, final String msg) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_SECURITY_PHONE_FAILED, ReportUtils.reportMessage(msg, code));
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, String message) {
                handleResult(data, message);
            }
        });
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_security_upgrade);
        setTitleBackVisible(false);

        ReportUtils.reportSimple(ReportConstants.SHOW_BIND_PHONE_UI);

        navigator = ServiceLocator.getViewManager();
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        requestCodeButton = findViewById(R.id.btn_request_code);
        nextTimeView = findViewById(R.id.tv_next_time);

        codeInput.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        phoneInput.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        this.findViewById(R.id.btn_request_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is masked with getStarMobile before reporting, and the report is sent
                // even when the number is empty or malformed.
                ReportUtils.reportWithParams(ReportConstants.BIND_PHONE_CLICK_GET_CAPTCHA, MapBuilder.of(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneInput.getText())));

                if (!validatePhone()) {
                    return;
                }
                if (!AppState.isReady()) {
                    return;
                }
                // Type 5 is given both to the request and to DefaultCodeCallback; only the button
                // is passed, with no tip view.
                AccountApi.requestCaptcha(AccountNameEncoder.encode(phone), 5, new DefaultCodeCallback(5, requestCodeButton, null));
            }
        });

        this.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered code is reported as typed, while the phone is masked.
                ReportUtils.reportWithParams(ReportConstants.BIND_PHONE_CLICK_CONFIRM, MapBuilder.builder().put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneInput.getText()))
                        .put(ReportConstants.CAPTCHA, codeInput.getText()).build());

                bindSecurityPhone();
            }
        });
        // With a bind mobile type of 3 the skip link is hidden, so the user cannot postpone
        // binding.
        if (ServiceLocator.getConfigService().getBindMobileType() == 3) {
            nextTimeView.setVisibility(View.GONE);
        }
        nextTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.BIND_PHONE_CLICK_NEXT_TIME);
                navigator.skipBinding();
            }
        });

        phoneInput.setMyOnFocusChangeListene(new LineEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    checkPhoneFormat();
                }
            }
        });

        codeInput.setMyOnFocusChangeListene(new LineEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus on the code field runs the full form check, so phone errors can
                    // also appear here.
                    validateBindForm();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_security_upgrade;
    }
}
