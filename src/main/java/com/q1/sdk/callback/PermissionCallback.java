/*
 * Q1Sdk passes several permissions to this as one comma-separated string.
 */
package com.q1.sdk.callback;

/**
 * 单个权限申请的结果
 */
public interface PermissionCallback {

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onPermissionDeniedPermanently(String permission);
}
