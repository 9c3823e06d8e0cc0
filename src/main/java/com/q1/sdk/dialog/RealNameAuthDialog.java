/*
 * Real-name verification form that takes a name and an ID card number. submitAuth checks both
 * locally, derives the age from the ID, and sends both encoded through AccountApi.verifyRealName.
 * It reports every server result to CallbackManager with that age. On success it refreshes the
 * session as authenticated and resumes a payment left in the SDK param freeParams. The skip link,
 * shown only when authentication is not mandatory, resumes that payment without verifying.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AccountNameEncoder;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class RealNameAuthDialog extends BaseDialog {

    private LoginNavigator controller;
    private LineEditText realNameInput;
    private LineEditText idCardInput;
    private TextView cancelView;
    /**
     * One AuthResult instance is reused and overwritten on each notify.
     */
    private AuthResult authResult = new AuthResult();
    /**
     * Set just before the request, so both callbacks report the age of the ID that was sent.
     */
    private int age;

    private void notifyAuthResult(int code, String message, int age) {
        authResult.setResult(code);
        authResult.setMessage(message);
        authResult.setAge(age);
        CallbackManager.getInstance().onAuthResult(authResult);
    }

    private void resumePendingPayment() {
        // The params are removed only after the payment is shown, so a second call finds nothing
        // and returns.
        PayParams params = (PayParams) Q1Sdk.getInstance().getParam("freeParams", null);
        if (params == null) {
            return;
        }
        controller.showPayment(params);
        Q1Sdk.getInstance().removeParam("freeParams");
    }

    private boolean validateIdCard() {
        String idCard = idCardInput.getText();
        // Since && binds tighter than ||, input fails when a non-empty ID does not match
        // personIdValidation or when getAgeIsValidation rejects it; an empty ID skips the pattern
        // check and is judged by the age check alone.
        if (!TextUtils.isEmpty(idCard) && !MatcherUtils.personIdValidation(idCard) || !StringUtil.getAgeIsValidation(idCard)) {
            showToast(ResUtils.getString(R.string.q1_wrong_format_id_card));
            return false;
        }
        return true;
    }

    private void submitAuth() {
        String realName = realNameInput.getText();
        String idCard = idCardInput.getText();
        // The name is checked first, and each failed check shows its own toast and stops, so only
        // the first problem is reported.
        if (TextUtils.isEmpty(realName) || !MatcherUtils.isVaildationName(realName)) {
            showToast(ResUtils.getString(R.string.q1_enter_real_name));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showToast(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }
        if (!validateIdCard()) {
            return;
        }
        if (AppState.canRequest()) {
            age = StringUtil.getAgeByIdCard(idCard);

            AccountApi.verifyRealName(AccountNameEncoder.encode(realName), AccountNameEncoder.encode(idCard), new InnerCallback<String>() {
                public void handleVerified(String data, String message) {
                    // The session is refreshed with the isAuth flag before success code 0 is
                    // reported and the pending payment is resumed.
                    AccountApi.refreshSession(new DefaultLoginCallback.Builder().isAuth(true).build(), true);

                    notifyAuthResult(0, message, age);
                    resumePendingPayment();
                }

                @Override
                public void onFailure(int code, String message) {
                    Q1ToastUtils.showTips(message);
                    // Failures toast the server message and pass the server code through, along
                    // with the locally derived age.
                    notifyAuthResult(code, message, age);
                }

                @Override
                public void onSuccess(String data, String message) {
                    handleVerified(data, message);
                }
            });
        }
    }

    @Override
    protected void initView() {
        controller = ServiceLocator.getViewManager();
        realNameInput = findViewById(R.id.et_real_name);
        idCardInput = findViewById(R.id.et_id_card);
        cancelView = findViewById(R.id.tv_authentication_cancel);

        setDialogTitle(R.string.q1_real_name_authentication);
        setTitleBackVisible(false);
        realNameInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        cancelView.setText(ResUtils.getString(R.string.q1_direct_payment));
        findViewById(R.id.tv_authentication_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuth();
            }
        });
        idCardInput.setMyOnFocusChangeListene(new LineEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus runs the same check, so a bad ID is flagged with a toast before
                    // submit.
                    validateIdCard();
                }
            }
        });

        // With mandatory authentication the skip link is hidden and gets no listener.
        if (ServiceLocator.getConfigService().isAuthMandatory()) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resumePendingPayment();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_authentication;
    }
}
