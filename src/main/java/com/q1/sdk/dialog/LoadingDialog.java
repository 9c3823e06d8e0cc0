/*
 * Transparent, cancelable spinner dialog: the RotateLoading view starts in initView and is stopped
 * when the dialog leaves the window.
 */
package com.q1.sdk.dialog;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

public class LoadingDialog extends BaseDialog {

    private RotateLoading loadingView;

    public LoadingDialog() {
        super();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        loadingView = findViewById(R.id.view_loading);
        loadingView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping only a started spinner keeps it from running after the dialog is gone.
        if (loadingView.isStarted()) {
            loadingView.stop();
        }
    }
}
