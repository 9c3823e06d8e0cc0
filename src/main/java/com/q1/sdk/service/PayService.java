/*
 * Single entry point that starts a payment described by the given PayParams.
 */
package com.q1.sdk.service;

import com.q1.sdk.entity.PayParams;

public interface PayService {


    void startPay(PayParams params);
}
