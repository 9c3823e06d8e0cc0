/*
 * Base for dialogs that manage their own lifetime. The title bar's close and back both just
 * dismiss this dialog. The hardware back key instead asks the view manager to close its current
 * view, and the key is then passed on to Dialog. Set-up matches BaseDialog: layout inflated in the
 * constructor, initView run on window attach, not cancelable. The background is made transparent
 * just before initView.
 */
package com.q1.sdk.dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.TitleView;

public abstract class BaseKeyDialog extends Dialog {
    private TitleView titleView;

    public BaseKeyDialog() {
        super(Q1Sdk.getInstance().getActivity(), R.style.DialogTheme);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutId());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Returning early when there is no title bar skips only the two listeners; no later code
        // in the constructor depends on it.
        titleView = findViewById(getResId("title_view"));
        if (titleView == null) {
            return;
        }
        titleView.setOnCloseClickListener(view -> dismissDialog());
        titleView.setOnBackClickListener(view -> dismissDialog());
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

    protected void dismissDialog() {
        dismiss();
    }

    protected void setClickListenerById(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        view.setOnClickListener(listener);
    }

    /**
     * Looks up a string resource id by name through ResUtils.
     */
    protected int getStringResId(String keyword) {
        return ResUtils.getString(keyword);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Acts once per press, on key-down. Since the dialog is not cancelable, passing the event
        // to super does not also dismiss it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ServiceLocator.getViewManager().closeCurrentView();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }
}
