/*
 * A two-button confirm dialog. The message and button labels come from the constructor and are
 * copied into the views when initView runs. A click on either button is forwarded to an optional
 * ConfirmCancelListener, and the dialog does not close itself, so the listener decides what
 * follows. The public setters change the views only after initView has found them.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;

public class ConfirmCancelDialog extends BaseKeyDialog {

    private String message;
    private String okLabel;
    private String cancelLabel;
    private TextView tipView;
    private Button okButton;
    private Button cancelButton;
    private ConfirmCancelListener listener;

    /**
     * Only stores the texts; they reach the views later in initView, so these are the values a
     * fresh dialog shows.
     */
    public ConfirmCancelDialog(String message, String okLabel, String cancelLabel) {
        this.message = message;
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_tip);
        setTitleBackVisible(false);
        setTitleCloseVisible(false);

        tipView = findViewById(R.id.tv_tip);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after the dialog
                // is shown; with none set the click does nothing.
                if (listener == null) {
                    return;
                }
                listener.onConfirm(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onCancel(v);
            }
        });
        tipView.setText(message);
        okButton.setText(okLabel);
        cancelButton.setText(cancelLabel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }

    public void setMessage(String message) {
        // Before initView the view is null and the call is dropped without changing the stored
        // message, so the constructor text is still the one shown.
        if (tipView == null) {
            return;
        }
        tipView.setText(message);
    }

    public void setOkLabel(String okLabel) {
        if (okButton == null) {
            return;
        }
        okButton.setText(okLabel);
    }

    public void setCancelLabel(String cancelLabel) {
        if (cancelButton == null) {
            return;
        }
        cancelButton.setText(cancelLabel);
    }

    public void setOnConfirmAndCancelClickListener(ConfirmCancelListener listener) {
        this.listener = listener;
    }

    public interface ConfirmCancelListener {
        void onConfirm(View v);

        void onCancel(View v);
    }
}
