/*
 * Shows a short hint window that lets touches and focus pass through to the game, and closes
 * itself after SHOW_MILLIS. The text is read once, in initView, so setMessage must come first; a
 * later call does not change the text on screen.
 */
package com.q1.sdk.dialog;

import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 登录成功后的欢迎提示：显示在 dialog_hint 中，不遮挡游戏操作，约2秒后自动关闭
 */
public class WelcomeDialog extends BaseKeyDialog {

    private static final long SHOW_MILLIS = 2000;

    private String message;

    public WelcomeDialog() {
        super();
        // With no dim and the not-touchable and not-focusable flags set, input goes to the window
        // below.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hint;
    }

    @Override
    protected void initView() {
        TextView hintView = findViewById(R.id.tv_hint);
        hintView.setText(message);
        hintView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already have been closed during the wait, so dismiss runs only
                // while it still shows.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
