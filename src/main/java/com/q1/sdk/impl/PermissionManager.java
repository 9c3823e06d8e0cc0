/*
 * Wraps runtime permission checks and requests. requestPermissions saves the callback, skips
 * permissions already held and opens the system dialog for the rest under a fixed request code.
 * The host must forward onRequestPermissionsResult here, where results are sorted into granted,
 * denied-but-askable and denied-permanently lists and reported through the saved callback.
 * hasPermissions is a synchronous check against the SDK context.
 */
package com.q1.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service.PermissionService;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager implements PermissionService {
    public static final String TAG = "PermissionManager";
    /**
     * Results carrying any other request code are ignored and never reach the callback.
     */
    private static final int REQUEST_SYSTEM_PERMISSIONS = 1024;
    /**
     * Only one callback is held; a new request replaces it, even if an earlier result has not yet
     * arrived.
     */
    private InnerPermissionCallback callback;

    private void notifyDenied(List<String> deniedPermissions) {
        if (callback == null) {
            return;
        }
        callback.onPermissionDenied(deniedPermissions);
    }

    private void handleResult(String[] permissions, int[] grantResults) {
        Activity activity = Q1Sdk.getInstance().getActivity();
        List<String> cannotRetryList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        List<String> grantedList = new ArrayList<>();
        // grantResults must line up index by index with permissions and be at least as long.
        int len = permissions.length;

        for (int i = 0; i < len; i++) {
            String p = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(p);
                continue;
            }
            // If the system would show a rationale, the user can be asked again; otherwise the
            // denial is treated as permanent.
            if (shouldShowRationale(activity, p)) {
                // permission denied show a rationale explain why need the permission
                deniedList.add(p);
            } else {
                cannotRetryList.add(p);
            }
        }

        // granted
        if (len == grantedList.size()) {
            notifyGranted(permissions);
            return;
        }

        // any permission deny permanently already notify
        if (cannotRetryList.size() > 0) {
            notifyDeniedPermanently(cannotRetryList);
        }
        if (deniedList.size() > 0) {
            notifyDenied(deniedList);
        }
    }

    private boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    private boolean hasPermission(Context context, String permission) {
        // Runtime permissions exist only from API 23, so on earlier versions every permission
        // counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Q1LogUtils.w("hasPermissions: API version < M, returning true by default");
            return true;
        }

        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void notifyDeniedPermanently(List<String> deniedPermanentlyPermissions) {
        if (callback == null) {
            return;
        }
        callback.onPermissionDeniedPermanently(deniedPermanentlyPermissions);
    }

    private void notifyGranted(String[] permissions) {
        if (callback == null) {
            return;
        }
        callback.onPermissionGranted(Arrays.asList(permissions));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        if (requestCode != REQUEST_SYSTEM_PERMISSIONS) {
            return;
        }

        handleResult(permissions, grantResults);
    }

    public void requestSystemPermissions(Activity activity, String[] permissions) {
        // 拉起系统申请权限框
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_SYSTEM_PERMISSIONS);
    }

    @Override
    public void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        this.callback = callback;
        List<String> unGrantedList = new ArrayList<>();
        Activity activity = Q1Sdk.getInstance().getActivity();

        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                unGrantedList.add(permission);
            }
        }

        if (unGrantedList.size() == 0) {
            // all has been granted
            callback.onPermissionGranted(null);
            return;
        }

        // request system permissions result
        requestSystemPermissions(activity, unGrantedList.toArray(new String[unGrantedList.size()]));
    }


    @Override
    public boolean hasPermissions(String[] permissions) {
        Context context =Q1Sdk.getInstance().getContext();

        // Stops at the first missing permission; an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }
}
