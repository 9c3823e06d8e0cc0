/*
 * Runtime permission checks and requests. A request carries an InnerPermissionCallback, and the
 * platform's permission result is handed in through onRequestPermissionsResult.
 */
package com.q1.sdk.service;

import android.support.annotation.NonNull;

import com.q1.sdk.callback.InnerPermissionCallback;

public interface PermissionService {


    boolean hasPermissions(String[] permissions);

    void requestPermissions(String[] permissions, InnerPermissionCallback callback);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
