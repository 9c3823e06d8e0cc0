/*
 * Tip dialog built from a type and an account that offers to leave the current page for another
 * login. Type 1 offers one-key login; any other type offers phone login. The ok button stores the
 * account as the SDK param "account", closes the current view and opens the chosen login. Cancel
 * dismisses the dialog and removes that param.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class RegisterTipDialog extends BaseKeyDialog {

    private int type;
    /**
     * Used only by the ok button, which passes it on through the SDK param map rather than
     * directly.
     */
    private String account;
    private TextView tipView;
    private Button cancelButton;
    private Button okButton;
    private LoginNavigator controller;

    public RegisterTipDialog(int type, String account) {
        this.type = type;
        this.account = account;
    }

    private void setTipText(String text) {
        tipView.setText(text);
    }

    private void showOnekeyLoginTexts() {
        setCancelText(ResUtils.getString(R.string.q1_stay_on_page));
        setOkText(ResUtils.getString(R.string.q1_go_onekey_login));
        setTipText(ResUtils.getString(R.string.q1_machine_phone_login_without_registration));
    }

    private void setOkText(String text) {
        okButton.setText(text);
    }

    private void showRegisterTexts() {
        setCancelText(ResUtils.getString(R.string.q1_continu_register));
        setOkText(ResUtils.getString(R.string.phone_login_no_registration));
        setTipText(ResUtils.getString(R.string.q1_phone_login_without_registration));
    }

    private void setCancelText(String text) {
        cancelButton.setText(text);
    }

    @Override
    protected void initView() {
        controller = ServiceLocator.getViewManager();
        tipView = findViewById(R.id.tv_tip);
        cancelButton = findViewById(R.id.btn_cancal);
        okButton = findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // Removing the param clears any account stored by an earlier ok click.
                Q1Sdk.getInstance().removeParam("account");
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The param is set before navigating, so it is already present when
                // showOneKeyLogin or showLoginView runs.
                Q1Sdk.getInstance().putParam("account", account);
                ServiceLocator.getViewManager().closeCurrentView();
                Q1LogUtils.d("OnClick type:+" + type);
                // Uses the same type test as the text choice below, so the button's action matches
                // the labels shown.
                if (type == 1) {
                    controller.showOneKeyLogin();
                } else {
                    controller.showLoginView(CommConstants.LOGIN_FOR_PHONE);
                }
            }
        });

        // Types other than 1 share the register text and the showLoginView(LOGIN_FOR_PHONE) path.
        if (type == 1) {
            showOnekeyLoginTexts();
        } else {
            showRegisterTexts();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_tip;
    }
}
