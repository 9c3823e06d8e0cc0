/*
 * Collects a real name and an ID-card number, validates them and submits both encoded for
 * real-name verification. The click report is sent before validation, and leaving the ID field
 * re-checks its format early. A callback built from the age taken from the ID number handles the
 * server reply. When config does not require verification, a cancel link skips to the welcome
 * screen.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultAuthCallback;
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

public class AuthenticationDialog extends BaseDialog {

    private LineEditText nameInput;
    private LineEditText idCardInput;
    private TextView cancelView;
    private LoginNavigator presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_authentication;
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_real_name_authentication);
        // The back arrow is hidden, so leaving the dialog depends on the cancel link or on
        // verification succeeding.
        setTitleBackVisible(false);
        ReportUtils.reportSimple(ReportConstants.SHOW_AUTH_UI);
        presenter = ServiceLocator.getViewManager();

        nameInput = findViewById(R.id.et_real_name);
        idCardInput = findViewById(R.id.et_id_card);
        cancelView = findViewById(R.id.tv_authentication_cancel);
        // Forces plain text input on the name field.
        nameInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);

        findViewById(R.id.tv_authentication_confirm).setOnClickListener(view -> {
            String idCard = idCardInput.getText();
            String name = nameInput.getText();
            // The name and ID number are reported encoded, as the request sends them, before any validation.
            ReportUtils.reportWithParams(ReportConstants.AUTH_CLICK_AUTH_CONFIRM, MapBuilder.builder().put("idCard", AccountNameEncoder.encode(idCard))
                    .put("name", AccountNameEncoder.encode(name)).build());
            // Validation toasts come from submitAuth, so the report above is sent even for input
            // that is later rejected.
            submitAuth();
        });

        idCardInput.setMyOnFocusChangeListene(hasFocus -> {
            if (!hasFocus) {
                checkIdCardFormat();
            }
        });

        // With mandatory verification the cancel link is hidden and gets no listener, so it can
        // never skip.
        if (ServiceLocator.getConfigService().isAuthMandatory()) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(view -> {
                ReportUtils.reportSimple(ReportConstants.AUTH_CLICK_NEXT_TIME);
                presenter.showWelcome();
            });
        }
    }


    /**
     * By operator precedence this reads as (non-empty and not a valid ID) or age check failed, so
     * the age check from StringUtil also runs on an empty value.
     */
    private boolean checkIdCardFormat() {
        String idCard = idCardInput.getText();
        if (!TextUtils.isEmpty(idCard) && !MatcherUtils.personIdValidation(idCard)
                || !StringUtil.getAgeIsValidation(idCard)) {
            showToast(ResUtils.getString(R.string.q1_wrong_format_id_card));
            return false;
        }
        return true;
    }

    private void submitAuth() {
        String name = nameInput.getText();
        String idCard = idCardInput.getText();

        // Name problems, whether empty or failing isVaildationName, all share the enter-real-name
        // toast.
        if (TextUtils.isEmpty(name) || !MatcherUtils.isVaildationName(name)) {
            showToast(ResUtils.getString(R.string.q1_enter_real_name));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showToast(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }
        // When this runs on submit, an empty ID has already been rejected above, so only the
        // format and age rules remain.
        if (!checkIdCardFormat()) return;

        if (!AppState.canRequest()) return;
        // The age is worked out locally from the raw ID before encoding and handed to
        // DefaultAuthCallback for use once the reply arrives.
        int age = StringUtil.getAgeByIdCard(idCard);
        AccountApi.verifyRealName(AccountNameEncoder.encode(name), AccountNameEncoder.encode(idCard), new DefaultAuthCallback(age));

    }
}
