/*
 * Implements all four Q1Callback methods with empty bodies, so an instance accepts every auth,
 * binding, login and payment result and does nothing with it.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

/**
 * 初始化默认回调
 */

public class DefaultCallback implements Q1Callback {
    @Override
    public void onAuthCallback(AuthResult result) {

    }

    @Override
    public void onBindingCallback(BindingResult result) {

    }

    @Override
    public void onLoginCallback(LoginResult result) {

    }

    @Override
    public void onPaymentCallback(PaymentResult result) {

    }
}
