/*
 * Asks the user to set a login password for the current session. After local checks, the encoded
 * password goes to changePassword. On success the session is refreshed; if the stored login type
 * is phone login, the refresh uses a callback that logs in as an account with the current user's
 * name and the new password. A skip link, hidden when the config's mobile register value is 3,
 * hands control to the navigator.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AccountNameEncoder;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

/**
 * Set login password
 */

public class SetLoginPasswordDialog extends BaseDialog {
    private PasswordEditText passwordInput;
    private TextView skipView;
    private DefaultLoginCallback loginCallback;// Logs in again with the account name and the new password

    private boolean validatePassword() {
        String password = passwordInput.getText();
        // Because && binds tighter than ||, checkPwd is applied even to an empty password.
        if (!TextUtils.isEmpty(password) && !MatcherUtils.matchPass(password) || !StringUtil.checkPwd(password)) {
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    /**
     * Submit the password
     */
    private void submitPassword() {
        // Declared final so the success callback can capture the plain password for the re-login.
        final String password = passwordInput.getText();
        // Empty input gets its own message before the format check.
        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!validatePassword()) {
            return;
        }
        if (!AppState.isReady()) {
            return;
        }
        AccountApi.changePassword(AccountNameEncoder.encode(password), new InnerCallback<String>() {
            public void handleResult(String data, final String msg) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_SETTING_PW_SUC, ReportUtils.reportMessage(msg, 0));
                int loginType = Q1SpUtils.getLoginType();
                Q1LogUtils.d("changePassword loginType:" + loginType);
                // For phone logins the refresh uses the current user's name, the new plain
                // password and the account login type. Any other stored type refreshes with a
                // default callback.
                if (loginType == CommConstants.LOGIN_FOR_PHONE) {
                    // Requires a current user from the user manager; its name is read when the
                    // request succeeds, not when the dialog opens.
                    loginCallback = new DefaultLoginCallback.Builder()
                            .userName(ServiceLocator.getUserManager().getCurrentUser().getUserName())
                            .passWord(password).loginType(CommConstants.LOGIN_FOR_ACCOUNT).build();

                    AccountApi.refreshSession(loginCallback, true);
                } else {
                    AccountApi.refreshSession(new DefaultLoginCallback(), true);
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_SETTING_PW_FAILED, ReportUtils.reportMessage(msg, code));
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
        setDialogTitle(R.string.q1_set_login_password);
        setTitleBackVisible(false);

        ReportUtils.reportSimple(ReportConstants.SHOW_SET_PW_UI);
        passwordInput = findViewById(R.id.edit_pass);

        skipView = findViewById(R.id.tv_next_setpass);

        // A mobile register value of 3 hides the skip link; any other value shows it.
        if (ServiceLocator.getConfigService().getMobileRegister() == 3) {
            skipView.setVisibility(View.GONE);
        } else {
            skipView.setVisibility(View.VISIBLE);
        }
        passwordInput.reset();
        passwordInput.setHint(ResUtils.getString(R.string.q1_pass_tip));
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.SETTING_PW_CLICK_SUBMIT);
                submitPassword();
            }
        });


        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.SETTING_PW_NEXT_TIME);
                // Skipping uses the same navigator call as postponing phone binding.
                ServiceLocator.getViewManager().skipBinding();
            }
        });

        passwordInput.setMyOnFocusChangeListene(new PasswordEditText.PasswordFocusChangedListener() {

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    // The result is ignored; losing focus only shows the format toast early.
                    validatePassword();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_pwd;
    }
}
