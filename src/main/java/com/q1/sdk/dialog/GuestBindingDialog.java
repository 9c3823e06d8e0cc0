/*
 * Lets a guest user enter an existing account to bind to. The bind button reports the typed
 * account and the current user id, then submitBinding validates the text and asks the server
 * through AccountApi.checkBinding. The result routes to the mobile-binding or account-binding
 * screen, and failures are shown in the tip line or as a toast. The next-time link skips binding
 * through the login navigator.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.MapBuilder;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class GuestBindingDialog extends BaseDialog {

    private LineEditText accountInput;
    private TextView tipView;
    private LoginNavigator controller;
    /**
     * Holds the account from the last submit, so the async callback passes that value to the next
     * screen even if the input changes meanwhile.
     */
    private String account;

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_bind_account);
        setTitleBackVisible(true);
        ReportUtils.reportSimple(ReportConstants.SHOW_BIND_ACCOUNT_UI);
        controller = ServiceLocator.getViewManager();
        accountInput = findViewById(R.id.et_account);
        tipView = findViewById(R.id.tv_tip);
        findViewById(R.id.btn_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is sent before validation, so it is logged even for empty or rejected
                // input.
                UserInfo info = ServiceLocator.getUserManager().getCurrentUser();
                ReportUtils.reportWithParams(ReportConstants.BIND_CLICK_NEXT_STEP, MapBuilder.builder()
                        .put(ReportConstants.ACCOUNT, accountInput.getText())
                        .put(ReportConstants.USERID, info.getUserId())
                        .build());
                submitBinding();
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.BIND_CLICK_NEXT_TIME);
                controller.skipBinding();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_hint;
    }

    private void submitBinding() {
        // Clears any tip left by an earlier failure before a new attempt.
        tipView.setText("");
        account = accountInput.getText();
        if (TextUtils.isEmpty(account)) {
            showToast(ResUtils.getString(R.string.q1_enter_existing_account));
        } else if (!StringUtil.checkPwd(account)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
        } else if(AppState.canRequest()){
            AccountApi.checkBinding(account, new InnerCallback<BindingEntity>() {

                public void handleBinding(BindingEntity entity, String message) {
                    ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_SUBMIT_SUC, ReportUtils.reportMessage(message, 0));
                    // If the entity is marked as mobile-bound, the flow goes to mobile binding
                    // with its mobile and the typed account; otherwise only the account is passed
                    // on.
                    if (entity.isBindMobile()) {
                        controller.showMobileBinding(entity.getMobile(), account);
                    } else {
                        controller.showAccountBinding(account);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    ReportUtils.reportWithParams(ReportConstants.REQUEST_BIND_SUBMIT_FAILED, ReportUtils.reportMessage(message, code));
                    // Codes -1051 and -1056 each select their own tip string, shown inline; any
                    // other code clears the tip and toasts the server message.
                    if (code == -1051) {
                        tipView.setText(ResUtils.getString(R.string.q1_bind_account_not_exist));
                    } else if (code == -1056) {
                        tipView.setText(ResUtils.getString(R.string.q1_bind_account_replace));
                    } else {
                        tipView.setText("");
                        showToast(message);
                    }
                }

                @Override
                public void onSuccess(BindingEntity data, String message) {
                    handleBinding(data, message);
                }
            });
        }
    }
}
