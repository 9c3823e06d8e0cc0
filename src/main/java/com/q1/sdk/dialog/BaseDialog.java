/*
 * Base for the SDK's modal dialogs. Each dialog is attached to the SDK's current activity and
 * built from its subclass's layout, and it starts neither cancelable nor closable by an outside
 * touch. Its optional title bar sends close to closeAll and back to the view manager's back. The
 * constructor inflates the layout, but initView only runs once the window is attached, so subclass
 * constructor fields are set by then. setFullScreen turns a dialog into a side panel that an
 * outside tap closes.
 */
package com.q1.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StatusBarUtil;
import com.q1.sdk.widget.TitleView;

public abstract class BaseDialog extends Dialog {
    /**
     * Set only by setFullScreen; onTouchEvent uses it to decide whether a tap closes every view.
     */
    protected boolean fullScreenShown;
    private TitleView titleView;

    public BaseDialog() {
        // Needs Q1Sdk to hold the current activity when any dialog is created.
        super(Q1Sdk.getInstance().getActivity(), R.style.DialogTheme);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // getLayoutId runs from the super constructor, before subclass fields are assigned, so it
        // must return a constant.
        setContentView(getLayoutId());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        fullScreenShown = false;
        // Looks up the title bar by resource name; layouts without one leave it null, and every
        // title setter below then does nothing.
        titleView = findViewById(getResId("title_view"));
        if (titleView != null) {
            titleView.setOnCloseClickListener(view -> onCloseClick());
            titleView.setOnBackClickListener(view -> onBackClick());
        }
    }

    protected int getResId(String source) {
        return ResUtils.getId(source);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void setDialogTitle(int id) {
        if (titleView == null) {
            return;
        }
        titleView.setTitle(id);
    }

    protected void setTitleTextSize(int id) {
        if (titleView != null) {
            titleView.setTitleTextSize(id);
        }
    }


    protected void setTitleCloseVisible(boolean isVisible) {
        if (titleView == null) {
            return;
        }
        titleView.setCloseVisible(isVisible);
    }

    protected void setTitleRightVisible(boolean isVisible) {
        if (titleView == null) {
            return;
        }
        titleView.setTitleVisible(isVisible);
    }

    protected void setTitleBackVisible(boolean isVisible) {
        if (titleView == null) {
            return;
        }
        titleView.setBackVisible(isVisible);
    }

    protected void setFullScreen() {
        StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());

        if (ServiceLocator.getDeviceManager().isNotchScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }

        fullScreenShown = true;

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // Landscape width is a third of the screen plus 20; e.g. a 1080-pixel-wide screen gives
        // 360 + 20 = 380 pixels.
        int screenWidthOneThird = ServiceLocator.getDeviceManager().getScreenWidth() / 3;

        // Portrait takes the full width and uses the larger title size.
        if (Q1Sdk.getInstance().getActivity().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 兼容手机竖屏模式的显示样式
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            setTitleTextSize(R.dimen.q1_dp_16);
        } else {
            screenWidthOneThird += 20;
            layoutParams.width = screenWidthOneThird;
            setTitleTextSize(R.dimen.q1_sp_12);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Pinned to the left edge at full height, so the panel sits beside the game in landscape.
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Subclasses can override this to change what the title bar's close action does; by default it
     * closes every SDK view.
     */
    protected void onCloseClick() {
        ServiceLocator.getViewManager().closeAll();
    }

    protected void onBackClick() {
        ServiceLocator.getViewManager().back();
    }

    protected TitleView getTitleView() {
        if (titleView == null) {
            return null;
        }
        return titleView;
    }

    /**
     * initView runs each time the window is attached, after the content view exists, so views
     * found there are never missing for layout reasons.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    /**
     * Throws a NullPointerException if the id is not in this dialog's layout.
     */
    protected void setClickListenerById(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        view.setOnClickListener(listener);
    }

    public void setTextById(@IdRes int id, String value) {
        TextView view = findViewById(id);
        view.setText(value);
    }

    protected void setClickListenerByName(String name, View.OnClickListener listener) {
        View view = findViewById(getResId(name));
        view.setOnClickListener(listener);
    }

    /**
     * 隐藏键盘
     *
     * @param clearFocus 同时是否清除焦点
     */
    public void hideKeyboard(boolean clearFocus) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            if (clearFocus) {
                decorView.clearFocus();
            }
        }
    }


    public void showToast(String text) {
        Q1ToastUtils.showTips(text);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only ACTION_DOWN is handled. Returning false always leaves the event marked unhandled,
        // and the superclass handler is not called.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 软键盘显示时，隐藏软键盘
                if (StatusBarUtil.isSoftShowing(Q1Sdk.getInstance().getActivity())) {
                    hideKeyboard(true);
                } else if (fullScreenShown && isShowing()) {
                    // The float ball is released before closeAll tears down the views.
                    Q1Sdk.getInstance().releaseFloatBall();
                    onCloseClick();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
