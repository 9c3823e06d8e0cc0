/*
 * Holds the main activity set by init, which ToastUtil and UploadLogUtils read; it is null until
 * then.
 */
package com.sdk.utils;

import android.app.Activity;

public class SdkHelpUtils {
    private static Activity mainActivity;

    public static void init(Activity mainActivity) {
        SdkHelpUtils.mainActivity = mainActivity;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }
}
