/*
 * Shows the account registration form, which also serves for binding an account when the SDK
 * parameter "isBind" is true. When the account field loses focus, the entered account is reported
 * (11-digit numbers masked), checked for format and sent to the server to see whether it exists. A
 * free 11-digit number then goes on to a mobile check. That check either opens the register-result
 * screen at once or, when one-key login is available, runs authentication and sends its token with
 * the encoded number to the server. The register button validates consent, account and password,
 * then submits them. The shared account field is overwritten along the way, so each path re-reads
 * the input before it relies on it.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AccountNameEncoder;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.MapBuilder;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;
import com.q1.sdk.widget.ProtocolTextView;

import org.json.JSONObject;

import java.util.Map;

public class AccountRegisterDialog extends BaseDialog {
    private LineEditText accountInput;
    private PasswordEditText passwordInput;
    private LinearLayout protocolLayout;
    private ProtocolTextView protocolView;
    private CheckBox policyCheckBox;
    /**
     * Navigator that opens the register-result screen; it is taken from the view manager in
     * initView.
     */
    private LoginNavigator registerPresenter;
    /**
     * Holds the masked value only briefly during checkAccountExist; checkAccountFormat and
     * submitRegisterForm reset it to the raw input before it is sent anywhere.
     */
    private String account;
    /**
     * Boxed flag read once in initView and then used by submitRegisterForm to pick the report type
     * and the bind argument.
     */
    private Boolean isBind;
    private ConfigService config;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_account_register;
    }

    /**
     * Runs only after the server says the account is free. It relies on checkAccountFormat having
     * just restored the raw input into account.
     */
    private void checkMobileBinding() {
        String number = account;
        boolean oneKeyAvailable = ServiceLocator.getLoginManager().isOneKeyAvailable();

        // Accounts that are not 11-digit numbers need no mobile check, so nothing more happens for
        // them.
        if (!MatcherUtils.isNumber11(number)) return;
        if (!oneKeyAvailable) {
            // Without one-key login, result 0 always leads to the plain mobile alert in
            // showRegisterResult.
            showRegisterResult(0, number);
        } else {
            requestLocalMobileCheck();
        }
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_registered_account);

        // Defaults to false when the parameter was never set; the back button resets it to FALSE
        // so the next open is a plain registration.
        isBind = (Boolean) Q1Sdk.getInstance().getParam("isBind", false);  //true是绑定 false是注册
        Q1LogUtils.d("register isbind:"+isBind);
        ReportUtils.reportSimple(ReportConstants.SHOW_REGISTER_UI);
        registerPresenter = ServiceLocator.getViewManager();
        config = ServiceLocator.getConfigService();
        accountInput = findViewById(R.id.edit_username);
        passwordInput = findViewById(R.id.edit_password);
        protocolLayout = findViewById(R.id.ly_protocol);
        policyCheckBox = findViewById(R.id.checkbox);
        // The stored consent under this key wins; the config's default applies only when nothing
        // has been saved yet.
        policyCheckBox.setChecked(Q1SpUtils.getPolicy("q1_login_register_policy", ServiceLocator.getConfigService().isPolicyAgreed()));

        passwordInput.setHint(ResUtils.getString(R.string.q1_password_hint));
        passwordInput.reset();

        setClickListenerById(R.id.btn_account_register, v -> {
            String userAccount = accountInput.getText();
            // Only the value sent in the click report is masked; submitRegisterForm reads the raw
            // input again.
            String starMobile = MatcherUtils.isNumber11(userAccount) ? StringUtil.getStarMobile(userAccount) : userAccount;
            ReportUtils.reportWithParams(ReportConstants.REGISTER_CLICK_REGISTER, MapBuilder.of(ReportConstants.ACCOUNT, starMobile));
            submitRegisterForm();
        });

        // Every toggle is saved at once under the same key that is read above, so the choice
        // survives reopening.
        policyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> Q1SpUtils.savePolicy("q1_login_register_policy", isChecked));
        protocolView = findViewById(R.id.tv_protocol);
        protocolView.setCheckBox(policyCheckBox);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            Q1Sdk.getInstance().putParam("isBind", Boolean.FALSE);
            onBackClick();
        });
        if (ServiceLocator.getConfigService().isPrivacyPolicyEnabled()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        // Losing focus starts the whole existence and mobile-binding chain; it does not wait for
        // the register button.
        accountInput.setMyOnFocusChangeListene(hasFocus -> {
            if (!hasFocus) {
                checkAccountExist();
            }
        });
    }


    /**
     * Reloads account from the input as a side effect. An empty account fails without a toast, so
     * a caller that must explain empty input has to check for it first.
     */
    private boolean checkAccountFormat() {
        account = accountInput.getText();
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (!MatcherUtils.matchUserName(account)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return false;
        }
        return true;
    }

    /**
     * Both the existence check and checkMobileBinding use the raw value that checkAccountFormat
     * writes back into account.
     */
    private void checkAccountExist() {

        account = accountInput.getText();
        // 上报时隐藏手机号，校验时重新读取输入
        if (MatcherUtils.isNumber11(account)) {
            account = StringUtil.getStarMobile(account);
        }
        ReportUtils.reportWithParams(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, MapBuilder.of(ReportConstants.ACCOUNT, account));

        if (!checkAccountFormat()) return;
        // AppState.canRequest gates every network call in this dialog; when it refuses, the check
        // is dropped without any message.
        if (!AppState.canRequest()) return;

        AccountApi.checkAccountExist(account, new InnerCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result, String msg) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, msg, 0);
                // true means the name is already taken, and the server's message is shown as is;
                // false continues to the mobile-number check.
                if (result) {
                    showToast(msg);
                } else {
                    checkMobileBinding();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, msg, code);
                showToast(msg);
            }
        });
    }

    /**
     * Puts the server message and code into a params map through ReportUtils.reportMessage and
     * sends it under the given event type; successes pass code 0.
     */
    private void reportEvent(String type, String message, int code) {
        Map<String, Object> params = ReportUtils.reportMessage(message, code);
        ReportUtils.reportWithParams(type, params);
    }

    /**
     * The checks run in a fixed order: policy consent, empty account, account format, empty
     * password, password format, request gate. The first failure shows its toast and stops.
     */
    private void submitRegisterForm() {

        account = accountInput.getText();
        String password = passwordInput.getText();

        // Consent is required only when the privacy policy is enabled in config; otherwise an
        // unchecked box does not block registration.
        if (config.isPrivacyPolicyEnabled() && !policyCheckBox.isChecked()) {
            showToast(ResUtils.getString(R.string.q1_user_agreement));
            return;
        }

        if (TextUtils.isEmpty(account)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        // Its empty-case branch cannot fire here because the empty check above already ran; this
        // call only adds the format toast.
        if (!checkAccountFormat()) {
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!MatcherUtils.matchPass(password)) {
            showToast(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }

        if (!AppState.canRequest()) return;
        int type = 1;
        // Type 1 is reported for registration and type 2 for binding, e.g. isBind true gives type
        // 2.
        if (isBind) {
            type = 2; //2是绑定
        }
        Q1LogUtils.d("isBind:"+isBind+",type:"+type);
        DefaultLoginCallback callback = new DefaultLoginCallback.Builder().userName(account).passWord(password).loginType(CommConstants.LOGIN_FOR_REGISTER).reportType(type).build();
        // Only the password is encoded; the account goes as entered, and isBind tells the server
        // whether to register or bind.
        AccountApi.accountRegister(account, AccountNameEncoder.encode(password), isBind, callback);
    }



    /**
     * Result 1 counts only when one-key is available and one-key login is enabled in config; e.g.
     * result 1 with one-key login disabled still shows the mobile alert with 0.
     */
    private void showRegisterResult(int result, String account) {
        if (ServiceLocator.getLoginManager().isOneKeyAvailable() && config.isOneKeyLoginEnabled() && result == 1) {
            ReportUtils.reportSimple(ReportConstants.SHOW_REGEISt_RESULT_LOCALMOBILE_ALERT);
            registerPresenter.showRegisterResult(1, account);
        } else {
            ReportUtils.reportSimple(ReportConstants.SHOW_REGEISt_RESULT_MOBILE_ALERT);
            registerPresenter.showRegisterResult(0, account);
        }
    }

    /**
     * Failures of authentication are ignored, so the user stays on the form with no result screen.
     */
    private void requestLocalMobileCheck() {
        ServiceLocator.getLoginManager().startAuthentication(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer result, String resultJson) {
                checkLocalMobile(resultJson);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Reads the mobile number from the input at this moment, not from account, and captures it for
     * the async callback.
     */
    private void checkLocalMobile(String resultJson) {

        if (TextUtils.isEmpty(resultJson)) return;
        String mobile = accountInput.getText();
        try {
            JSONObject json = new JSONObject(resultJson);
            // A reply without a usable token ends the flow quietly, as do empty replies and JSON
            // parse errors caught below.
            if (json.isNull("token")) return;

            String token = json.getString("token");
            if (!AppState.canRequest()) return;

            AccountApi.checkMobile(token, AccountNameEncoder.encode(mobile), new InnerCallback<Integer>() {
                @Override
                public void onSuccess(Integer result, String msg) {
                    reportEvent(ReportConstants.REQUEST_CHECK_LOCALMOBLIE_SUC, msg, 0);
                    // The server's integer decides between the two result screens in
                    // showRegisterResult.
                    showRegisterResult(result, mobile);

                }

                @Override
                public void onFailure(int code, String msg) {
                    reportEvent(ReportConstants.REQUEST_CHECK_LOCALMOBLIE_FAILED, msg, code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
