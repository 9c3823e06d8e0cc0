package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

/**
 * 外部接入方回调
 */

public interface Q1Callback {
	
	/**
	 * 二代认证回调
	 */
	void onAuthCallback(AuthResult result);

	/**
	 * 绑定账户回调
	 */
	void onBindingCallback(BindingResult result);

	/**
	 * 登录回调
	 */
	void onLoginCallback(LoginResult result);

	/**
	 * 支付回调
	 */
	void onPaymentCallback(PaymentResult result);	
}
