/*
 * Neither method carries data; the outcome is which one runs.
 */
package com.q1.sdk.callback;

/**
 * 隐私政策弹窗的结果
 */
public interface PrivacyPolicyCallback {

    void onAgreed();

    void onRefused();
}
