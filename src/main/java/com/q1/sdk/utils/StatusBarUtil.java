package com.q1.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 状态栏/导航栏与软键盘
 */
public class StatusBarUtil {

    /**
     * 沉浸式全屏: 隐藏状态栏和导航栏, 滑出后自动隐藏
     */
    public static void fullScreenImmersive(View decorView) {
        // The LAYOUT flags keep the content at full size, so it does not jump when the bars show.
        // STICKY lets a swipe show the bars for a moment without clearing these flags.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 软键盘是否显示: the window's visible frame is cut short by more than a quarter of its height.
     */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: a height of 2000 with a visible bottom of 1200 gives 800 > 500, so the keyboard
        // counts as showing. A navigation bar of 150 px does not.
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
