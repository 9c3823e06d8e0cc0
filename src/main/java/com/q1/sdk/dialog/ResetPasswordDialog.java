/*
 * Lets the user choose a new password for an account and then logs in with it. The account name
 * and an extra value come from the constructor and are passed unchanged to findPassword. The
 * password is checked locally and sent encoded; on success the same password is used for an
 * account login. Each request outcome is reported, and failures are also shown to the user as a
 * toast.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AccountNameEncoder;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

public class ResetPasswordDialog extends BaseDialog {
    private PasswordEditText passwordInput;
    /**
     * Set from the input by validatePassword and submitPassword; the success callback reads it
     * later to build the login.
     */
    private String password;

    private String userName;
    private String extra;

    public ResetPasswordDialog(String userName, String extra) {
        this.userName = userName;
        this.extra = extra;
    }

    private boolean validatePassword() {
        password = passwordInput.getText();
        // Since && binds tighter than ||, this reads as (non-empty and not matchPass) or not
        // checkPwd, so checkPwd is applied even to an empty password.
        if (!TextUtils.isEmpty(password) && !MatcherUtils.matchPass(password) || !StringUtil.checkPwd(password)) {
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private void submitPassword() {
        password = passwordInput.getText();
        // Empty input is handled here with its own message before the format check runs.
        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!validatePassword()) {
            return;
        }
        // If the app is not ready, the request is skipped without any message to the user.
        if (!AppState.isReady()) {
            return;
        }
        AccountApi.findPassword(userName, AccountNameEncoder.encode(password), extra, new InnerCallback<String>() {
            public void handleResult(String data, String msg) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_RESTPWD_CONFIRM_SUC, ReportUtils.reportMessage(msg, 0));
                //Automatic Login
                if (!AppState.isReady()) {
                    return;
                }
                // AppState is checked again after the request returns. The login callback gets the
                // plain password, while accountLogin receives the encoded one, as the reset
                // request did.
                DefaultLoginCallback callback = new DefaultLoginCallback.Builder().userName(userName).passWord(password).loginType(CommConstants.LOGIN_FOR_ACCOUNT).build();
                AccountApi.accountLogin(userName, AccountNameEncoder.encode(password), callback);

            }

            @Override
            public void onFailure(int code, String msg) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_RESTPWD_CONFIRM_FAILED, ReportUtils.reportMessage(msg, code));
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, String message) {
                // handleResult is a plain method of this anonymous callback, not an override, so
                // success is routed to it from here.
                handleResult(data, message);
            }
        });
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_reset_password);
        setTitleBackVisible(false);

        ReportUtils.reportSimple(ReportConstants.SHOW_RESTPWD_UI);

        this.passwordInput = findViewById(R.id.edit_pass);
        passwordInput.setHint(ResUtils.getString(R.string.q1_pass_tip));
        passwordInput.reset();
        this.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.RESTPWD_CLICK_CONFIRM);
                submitPassword();
            }
        });

        // On losing focus the password is validated only to show the format toast early; the
        // result is ignored.
        passwordInput.setMyOnFocusChangeListene(new PasswordEditText.PasswordFocusChangedListener() {

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    validatePassword();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reset_pwd;
    }
}
