/*
 * Shows short messages as a centred custom Toast built from the dialog_hint layout, and shows a
 * welcome dialog naming the user. Both read the current Activity or Application from the Q1Sdk
 * singleton. The welcome path needs a live Activity and does nothing without one.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.dialog.WelcomeDialog;

/**
 * Toast 工具类
 */

public class Q1ToastUtils {

    /**
     * Inflates the layout through the current Activity, or the Application context when there is
     * none. The Toast itself is built on the Application context.
     */
    public static Toast ToastMessage(String title) {
        Activity act = Q1Sdk.getInstance().getActivity();
        View view = (act != null ? act.getLayoutInflater() : LayoutInflater.from(Q1Sdk.getInstance().getApplication()))
                .inflate(R.layout.dialog_hint, null);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        tv_hint.setText(title);
        Toast toast = new Toast(Q1Sdk.getInstance().getApplication());
        // 设置居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        // 设置显示时间
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
        // Returned so callers can cancel it before its short duration ends.
        return toast;
    }

    public static void showTips(String msg) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (TextUtils.isEmpty(msg) ) {
            return;
        }
        ToastMessage(msg);
    }


    // 显示欢迎回来
    public static void showWelcomeTip(String username) {
        Activity activity = Q1Sdk.getInstance().getActivity();

        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        WelcomeDialog welcome = new WelcomeDialog();
        // ResUtils.getString(int) resolves through the current Activity, which the checks above
        // ensure is present and not finishing.
        welcome.setMessage(String.format(ResUtils.getString(R.string.q1_welcome), username));
        welcome.show();
    }
}
