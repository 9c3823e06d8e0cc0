/*
 * Binds to an existing account by checking its password. It shows which account is being bound,
 * reports the click, validates the password and submits it encoded with the account name from the
 * constructor. Leaving the password field also runs the format check, so the six-to-sixteen toast
 * can show before submit.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.constant.CommConstants;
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

public class BindPasswordDialog extends BaseDialog {
    private String account;
    private TextView tipView;
    private LineEditText passwordInput;

    public BindPasswordDialog(String account) {
        this.account = account;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_pwd;
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_bind_account);
        ReportUtils.reportSimple(ReportConstants.SHOW_BIND_ACCOUNT_PW_UI);
        tipView = findViewById(R.id.tv_tip);
        passwordInput = findViewById(R.id.edit_pass);

        // The account passed in is inserted into the tip and styled by StringUtil.setTextColor.
        String msg = String.format(ResUtils.getString(R.string.q1_send_account_verification_information), account);
        tipView.setText(StringUtil.setTextColor(msg));
        setClickListenerById(R.id.iv_back, v -> onBackClick());

        setClickListenerById(R.id.btn_bind, view -> {
            ReportUtils.reportWithParams(ReportConstants.BIND_ACCOUNT_PW_CLICK_BIND, MapBuilder.of(ReportConstants.ACCOUNT, account));
            submitBind();
        });

        passwordInput.setMyOnFocusChangeListene(hasFocus -> {
            if (!hasFocus) {
                checkPasswordFormat();
            }
        });
    }

    private boolean checkPasswordFormat() {
        String password = passwordInput.getText();

        // This fails when a non-empty password does not match matchPass, or whenever
        // StringUtil.checkPwd rejects the value; checkPwd also runs on empty input, so leaving the
        // field empty may show this toast too.
        if ((!TextUtils.isEmpty(password) && !MatcherUtils.matchPass(password)) || !StringUtil.checkPwd(password)) {
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private void submitBind() {
        String password = passwordInput.getText();

        // The empty check comes first so that an empty submit shows the enter-password toast
        // instead of the format toast.
        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }

        if (!checkPasswordFormat()) return;
        if (!AppState.canRequest()) return;
        // The account is sent as given and only the password is encoded;
        // DefaultBindAccountCallback is marked as password binding.
        AccountApi.bindPassword(account, AccountNameEncoder.encode(password), new DefaultBindAccountCallback(CommConstants.BIND_ACCOUNT_FOR_PW));
    }
}
