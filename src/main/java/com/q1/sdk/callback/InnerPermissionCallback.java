/*
 * Each method receives the list of permissions that ended in its state.
 */
package com.q1.sdk.callback;

import java.util.List;

/**
 * 一组权限申请的结果
 */
public interface InnerPermissionCallback {

    void onPermissionGranted(List<String> permissions);

    void onPermissionDenied(List<String> permissions);

    void onPermissionDeniedPermanently(List<String> permissions);
}
