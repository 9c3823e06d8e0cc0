/*
 * Implements the auth, login, binding and payment callbacks of Q1Callback with empty bodies, so an
 * instance ignores each of these results.
 */
package com.sdk.q1;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

public class EmptyCallBack implements Q1Callback {
    @Override
    public void onAuthCallback(AuthResult authResult) {

    }

    @Override
    public void onLoginCallback(LoginResult loginResult) {

    }

    @Override
    public void onBindingCallback(BindingResult bindingResult) {

    }

    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {

    }
}
