/*
 * Builds an application-details settings intent for this app's package URI and starts it.
 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
 */
package com.q1.sdk.onekey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限相关跳转
 */
public class PermissionHelper {

    /**
     * 打开本应用的系统设置页 (应用详情), where the user can grant a refused permission
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
