// Stand-in for notchlib's NotchScreenManager (com.smarx.notchlib): reads the display cutout of the activity's window.
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
        // Below Android 9 this stub always reports no notch, while notchlib there asks the device
        // maker's own notch API.
        DisplayCutout cutout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            cutout = insets == null ? null : insets.getDisplayCutout();
        }
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        if (cutout != null) {
            info.notchRects.addAll(cutout.getBoundingRects());
        }
        info.hasNotch = !info.notchRects.isEmpty();
        callback.onResult(info);
    }
}
