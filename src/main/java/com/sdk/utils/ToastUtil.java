/*
 * Shows short or long toasts, plain, centered or at the top, on the activity held by SdkHelpUtils.
 * All methods share one static Toast: the first call creates it with that activity, and later
 * calls change its text and duration and show it again. Every method returns without showing
 * anything while no main activity is set. The resource-id variants resolve the string and delegate
 * to the text versions.
 */
package com.sdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Created on first use and kept for the life of the process, so it stays bound to the activity
     * that was current when it was made.
     */
    private static Toast toast = null;

    private static Context getAppActivity() {
        return SdkHelpUtils.getMainActivity();
    }

    /**
     * 显示短时间的toast
     *
     * @param text
     */
    public static void showShortToast(String text) {
        Context context = getAppActivity();
        if (context == null) {
            return;
        }

        // Reusing one instance means repeated calls update the same toast rather than building a
        // new one each time.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 显示短时间的toast,文字显示在中间
     *
     * @param text
     */
    public static void showShortToastCenter(String text) {
        Context context = getAppActivity();
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // Gravity is set on the shared toast and the plain show methods never reset it, so after a
        // centered or top toast, later plain toasts keep that position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示短时间的toast,文字显示在顶部
     *
     * @param text
     */
    public static void showShortToastTop(String text) {
        Context context = getAppActivity();
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    public static void showShortToast(int resId) {
        Context context = getAppActivity();
        if (context == null) {
            return;
        }
        // Resolved against the main activity's resources and shown through the text overload,
        // which repeats the null check.
        showShortToast(context.getString(resId));
    }

    public static void showLongToast(String text) {
        Context context = getAppActivity();
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }


    public static void showLongToast(int resId) {
        Context context = getAppActivity();
        if (context == null) {
            return;
        }
        showLongToast(context.getString(resId));
    }

    /**
     * 显示长时间的toast,文字显示在中间
     *
     * @param text
     */
    public static void showLongToastCenter(String text) {
        Context context = getAppActivity();
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示长时间的toast,文字显示在顶部
     *
     * @param text
     */
    public static void showLongToastTop(String text) {
        Context context = getAppActivity();
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }
}
