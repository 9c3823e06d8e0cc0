/*
 * Tip dialog for two login errors, chosen by the type value. A flag read once from the config
 * service in initView says whether account login is enabled. It picks the button text, the tip and
 * what the button does: open the account login view or open the link at index 2. A tip is set only
 * for REQUEST_ERROR_NOT_BIND_PHONE and REQUEST_ERROR_ACCOUNT_BIND_PHONE_NOT_MATCH; any other type
 * keeps the layout's text.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class PromptDialog extends BaseKeyDialog {

    private int type;
    private TextView tipView;
    private Button okButton;
    private LoginNavigator controller;

    public PromptDialog(int type) {
        this.type = type;
    }

    private String getStringRes(int resId) {
        return ResUtils.getString(resId);
    }

    private void setTipText(String tip) {
        tipView.setText(tip);
    }

    /**
     * Needs okButton and tipView found first, so it runs only at the end of initView.
     */
    private void showGoAccountTexts() {
        okButton.setText(ResUtils.getString(R.string.q1_go_account));
        if (type == CommConstants.REQUEST_ERROR_NOT_BIND_PHONE) {
            setTipText(getStringRes(R.string.q1_login_not_bind_phone));
        }
        if (type == CommConstants.REQUEST_ERROR_ACCOUNT_BIND_PHONE_NOT_MATCH) {
            setTipText(getStringRes(R.string.q1_login_bind_phone_different_jump));
        }
    }

    private void showGoAccountCenterTexts() {
        okButton.setText(ResUtils.getString(R.string.q1_go_account_center));
        if (type == CommConstants.REQUEST_ERROR_NOT_BIND_PHONE) {
            setTipText(getStringRes(R.string.q1_login_not_bind_phone_jump));
        }
        if (type == CommConstants.REQUEST_ERROR_ACCOUNT_BIND_PHONE_NOT_MATCH) {
            setTipText(getStringRes(R.string.q1_login_bind_phone_different));
        }
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_tip);
        setTitleBackVisible(false);
        setTitleCloseVisible(true);

        controller = ServiceLocator.getViewManager();
        tipView = findViewById(R.id.tv_tip);
        okButton = findViewById(R.id.btn_ok);
        // Captured as final, so the click handler acts on the same value that chose the texts.
        final boolean needAccountLogin = ServiceLocator.getConfigService().isAccountLoginEnabled();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before navigating in either branch.
                dismissDialog();
                Q1LogUtils.e("needAccountLogin:" + needAccountLogin);
                if (needAccountLogin) {
                    controller.showLoginView(CommConstants.LOGIN_FOR_ACCOUNT);
                } else {
                    ServiceLocator.getViewManager().openLinkByIndex(2);
                }
            }
        });
        // For example, with account login disabled and type REQUEST_ERROR_NOT_BIND_PHONE, the
        // button gets q1_go_account_center and the tip gets q1_login_not_bind_phone_jump.
        if (needAccountLogin) {
            showGoAccountTexts();
        } else {
            showGoAccountCenterTexts();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt;
    }
}
