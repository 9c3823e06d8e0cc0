/*
 * Lets the user set an account name and password and sends them with a captcha given to the
 * constructor. When the name input loses focus, the name is checked against the server. The
 * confirm button validates both fields locally before calling setAccount, and on success the
 * session is refreshed with a default login callback. Every request outcome is reported through
 * reportEvent with its message and code, using 0 for success.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AccountNameEncoder;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.MapBuilder;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;

/**
 * Set up an account dialog box
 */

public class SetAccountDialog extends BaseDialog {
    private LineEditText usernameInput;
    private PasswordEditText passwordInput;
    private String username;
    /**
     * Passed unchanged to setAccount and included in the confirm report.
     */
    private String captcha;

    public SetAccountDialog(String captcha) {
        this.captcha = captcha;
    }

    private void reportEvent(String name, String msg, int code) {
        ReportUtils.reportWithParams(name, ReportUtils.reportMessage(msg, code));
    }


    /**
     * Check the validity of the account
     */
    private boolean validateUsername() {
        username = usernameInput.getText();
        if (TextUtils.isEmpty(username)) {
            // An empty name fails without a toast, so callers that need a message must show it
            // themselves, as setAccount does.
            return false;
        }
        if (!MatcherUtils.matchUserName(username)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return false;
        }
        return true;
    }

    /**
     * Check if the account already exists
     */
    private void checkAccountExists() {
        username = usernameInput.getText();
        // The masked form is only for the report below. validateUsername reassigns username from
        // the input, so the existence check uses the typed name.
        if (MatcherUtils.isNumber11(username)) {
            username = StringUtil.getStarMobile(username);
        }
        ReportUtils.reportWithParams(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, MapBuilder.of(ReportConstants.ACCOUNT, username));
        // An empty name returns here silently, so leaving an empty field sends no request.
        if (!validateUsername()) {
            return;
        }
        if (!AppState.isReady()) {
            return;
        }
        AccountApi.checkAccountExist(username, new InnerCallback<Boolean>() {
            public void handleResult(Boolean exists, final String msg) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, msg, 0);
                // The server message is shown only when the name is taken; a free name gives no
                // feedback.
                if (exists) {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, msg, code);

                showToast(msg);
            }

            @Override
            public void onSuccess(Boolean exists, String message) {
                handleResult(exists, message);
            }
        });
    }

    /**
     * Set the account
     */
    private void setAccount() {
        username = usernameInput.getText();
        final String password = passwordInput.getText();
        // Checks run in field order, name then password, and stop at the first failure with a
        // single toast.
        if (TextUtils.isEmpty(username)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (!validateUsername()) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        // Only matchPass is applied here, not StringUtil.checkPwd as in the other password
        // dialogs.
        if (!MatcherUtils.matchPass(password)) {
            showToast(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }
        if (!AppState.isReady()) {
            return;
        }
        // The password is encoded, while the name is sent as typed.
        AccountApi.setAccount(username, AccountNameEncoder.encode(password), captcha, new InnerCallback<String>() {
            public void handleResult(String data, final String msg) {
                reportEvent(ReportConstants.REQUEST_SET_ACCOUNT_SUC, msg, 0);
                // No dialog call follows success here; refreshSession with a default callback
                // carries the flow on.
                AccountApi.refreshSession(new DefaultLoginCallback(), true);
            }

            @Override
            public void onFailure(final int code, final String msg) {
                reportEvent(ReportConstants.REQUEST_SET_ACCOUNT_FAILED, msg, code);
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
        setDialogTitle(R.string.q1_set_account_info);

        ReportUtils.reportSimple(ReportConstants.SHOW_SET_ACCOUNT_UI);

        usernameInput = findViewById(R.id.edit_username);
        passwordInput = findViewById(R.id.edit_password);
        passwordInput.setHint(ResUtils.getString(R.string.q1_password_hint));
        passwordInput.reset();

        this.setClickListenerById(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masks an 11-digit account before reporting; the report goes out before
                // setAccount validates anything.
                String account = usernameInput.getText();
                if (MatcherUtils.isNumber11(account)) {

                    account = StringUtil.getStarMobile(account);
                }
                ReportUtils.reportWithParams(ReportConstants.SET_ACCOUNT_CLICK_CONFIRM, MapBuilder.builder().put(ReportConstants.ACCOUNT, account).put(ReportConstants.CAPTCHA, captcha).build());

                setAccount();
            }
        });

        usernameInput.setMyOnFocusChangeListene(new LineEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    checkAccountExists();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_account;
    }
}
