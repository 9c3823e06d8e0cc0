/*
 * Builds WindowManager.LayoutParams for the floating views, choosing the window type from whether
 * the context is an Activity and from the API level. An activity context gets an in-app
 * application window, with cutout handling on notched screens; any other context, including null,
 * gets a system overlay type that changes across API levels. createFocusableParams yields
 * full-screen, top-left anchored, wrap-content windows, with focus allowed on request.
 * createOverlayParams yields a zero-size window that takes neither focus nor outside touches, as
 * used by StatusBarView.
 */
package com.q1.sdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.q1.sdk.locator.ServiceLocator;

public class FloatLayoutParams {
    /**
     * FloatBallManager constructors write this flag; nothing in this class reads it.
     */
    public static boolean activityMode;

    /**
     * Same as createFocusableParams with focusable false, so the window never takes input focus.
     */
    public static LayoutParams createFloatParams(Context context) {
        return createFocusableParams(context, false);
    }

    public static WindowManager.LayoutParams createFocusableParams(Context context, boolean focusable) {
        LayoutParams params = new LayoutParams();

        // 全屏显示
        params.flags = LayoutParams.FLAG_FULLSCREEN;
        // 不需要焦点
        params.flags = params.flags | LayoutParams.FLAG_NOT_FOCUSABLE;

        // Clearing FLAG_NOT_FOCUSABLE leaves only FLAG_FULLSCREEN set.
        if (focusable) {
            // 处理back事件需要焦点
            params.flags = params.flags & ~LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        if (context == null || !(context instanceof Activity)) {
            // 应用层悬浮
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                params.type = LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                // From KitKat up to, but not including, N_MR1 the toast type is used, except on
                // devices reporting the manufacturer Xiaomi, which get TYPE_PHONE.
                if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    params.type = LayoutParams.TYPE_PHONE;
                } else {
                    params.type = LayoutParams.TYPE_TOAST;
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                params.type = LayoutParams.TYPE_PHONE;
            } else {
                params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else {
            // 应用内悬浮
            params.type = LayoutParams.TYPE_APPLICATION;

            // only adapt notch for activity context
            if (ServiceLocator.getDeviceManager().isNotchScreen()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Lets the window extend into the cutout on short edges; applied only when the
                // device manager reports a notch and the API level is at least P.
                params.layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }

        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return params;
    }

    /**
     * Unlike createFocusableParams, this sets no pixel format and no cutout mode.
     */
    public static LayoutParams createOverlayParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = 0;
        params.height = 0;
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.gravity = Gravity.LEFT | Gravity.TOP;

        if (context == null || !(context instanceof Activity)) {
            // 应用层悬浮
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                params.type = LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                // No manufacturer check here, so every device in this API range gets TYPE_TOAST.
                params.type = LayoutParams.TYPE_TOAST;
            } else {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    params.type = LayoutParams.TYPE_PHONE;
                } else {
                    params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
            }
        } else {
            // 应用内悬浮
            params.type = LayoutParams.TYPE_APPLICATION;
        }
        return params;
    }
}
