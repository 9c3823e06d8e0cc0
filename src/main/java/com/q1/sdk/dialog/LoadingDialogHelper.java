package com.q1.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

/**
 * Stand-alone loading dialog held in a static field, so dismiss closes the latest one shown by any
 * instance, and a show closes the one before it.
 */
public class LoadingDialogHelper {

    private RotateLoading loadingView;
    private Context context;
    public static Dialog dialog;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    public void show() {
        dismiss();
        dialog = new Dialog(context, R.style.DialogTheme);

        // requestFeature has to run before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);

        loadingView = dialog.findViewById(R.id.view_loading);
        loadingView.start();

        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
