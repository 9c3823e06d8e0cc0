/*
 * Drives the forgotten-password flow: the user enters an account, requests a verification code and
 * submits it. The account is prefilled from the constructor. The get-code button sends a captcha
 * of type 4, and verifyCode checks the entered code with the same type. On success the navigator
 * is asked to show the reset screen with the account and code. The validation helpers re-read the
 * inputs into the account and code fields on every call, so those fields hold the last values
 * read. Each user action and request result is reported.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.MapBuilder;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * Retrieve password
 */
public class RetrievePasswordDialog extends BaseDialog {
    private LineEditText phoneInput;
    private LineEditText codeInput;
    private Button codeButton;
    private String phone;
    private String account;
    private String code;
    private TextView tipView;
    private LoginNavigator navigator;

    public RetrievePasswordDialog(String account) {
        // The constructor argument is kept in phone and only used to prefill the account input;
        // account is filled later from the input.
        this.phone = account;
    }

    private boolean validateAccount() {
        account = phoneInput.getText();
        // An empty account passes this check; emptiness is handled separately by
        // checkAccountNotEmpty.
        if (!TextUtils.isEmpty(account) && !StringUtil.checkPwd(account)) {
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private boolean validateCode() {
        code = codeInput.getText();
        // The non-empty and account format checks run first, so losing focus on the code field can
        // show an account message instead of a code message.
        if (!checkAccountNotEmpty()) {
            return false;
        }
        if (!validateAccount()) {
            return false;
        }
        // As with the account, an empty code passes; only a non-empty code that fails isNumber4 is
        // rejected.
        if (!TextUtils.isEmpty(code) && !MatcherUtils.isNumber4(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    private void verifyCode() {
        code = codeInput.getText();
        if (!checkAccountNotEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!validateCode()) {
            return;
        }
        // If the app is not ready the request is skipped silently, with no toast.
        if (!AppState.isReady()) {
            return;
        }
        // Captcha type 4 must match the type used in sendCaptcha, or the code will not
        // verify.
        AccountApi.checkCaptcha(account, code, 4, new InnerCallback<String>() {
            public void handleResult(String data, String msg) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_FINDPW_SUC, ReportUtils.reportMessage(msg, 0));

                // navigator was assigned in initView, which must have run before this callback.
                navigator.showResetPassword(account, code);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_FINDPW_FAILED, ReportUtils.reportMessage(msg, code));

                showToast(msg);
            }

            @Override
            public void onSuccess(String data, String message) {
                handleResult(data, message);
            }
        });
    }

    /**
     * Checks that an account was entered
     */
    private boolean checkAccountNotEmpty() {
        account = phoneInput.getText();
        if (TextUtils.isEmpty(account)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return false;
        }
        return true;
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_retrieve_password);

        ReportUtils.reportSimple(ReportConstants.SHOW_FORGOT_PASSWORD_UI);

        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        codeButton = findViewById(R.id.btn_find_get_code);
        navigator = ServiceLocator.getViewManager();
        tipView = findViewById(R.id.tv_tip);

        phoneInput.setText(phone);
        // Places the cursor after the prefilled account so typing continues at its end.
        phoneInput.getEditText().setSelection(phoneInput.getText().length());
        // Only digits are offered for the code, matching the isNumber4 check.
        codeInput.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        setClickListenerById(R.id.btn_phone_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.FINDPW_CLICK_CONFIRM);
                verifyCode();
            }
        });
        setClickListenerById(R.id.tv_problem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.FINDPW_CLICK_NEED_HELP);
                navigator.showHelp();
            }
        });
        setClickListenerById(R.id.btn_find_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The report is sent before any check, even for an empty account. An 11-digit
                // account is masked with getStarMobile so the raw number is not reported.
                String reportAccount = phoneInput.getText();
                if (MatcherUtils.isNumber11(reportAccount)) {
                    reportAccount = StringUtil.getStarMobile(reportAccount);
                }
                ReportUtils.reportWithParams(ReportConstants.FINDPW_CLICK_GETCAPTCHA, MapBuilder.of(ReportConstants.ACCOUNT, reportAccount));

                // checkAccountNotEmpty also refreshes the account field that sendCaptcha uses
                // below.
                if (!checkAccountNotEmpty()) {
                    return;
                }
                if (!AppState.isReady()) {

                    return;
                }
                // DefaultCodeCallback gets the button and tip view to update. The type 4 passed
                // here and to the callback must stay equal to the type in verifyCode.
                AccountApi.sendCaptcha(account, 4, new DefaultCodeCallback(4, codeButton, tipView));
            }
        });

        phoneInput.setMyOnFocusChangeListene(new LineEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    validateAccount();
                }
            }
        });

        codeInput.setMyOnFocusChangeListene(new LineEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    validateCode();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_retrieve_pwd;
    }
}
