/*
 * Wraps layout_account_edit in a FrameLayout and exposes its account field and history checkbox.
 * All three constructors run init, which inflates the layout into this view, finds both children,
 * sets the dropdown icon and makes the account text show in full. Taps on the checkbox and on the
 * field's clear button are passed on to listeners that the owner sets.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.q1.sdk.R;

/**
 * Account field with a dropdown toggle for the saved accounts; layout_account_edit must contain a
 * ClearableEditText et_account and a CheckBox cb_history.
 */
public class AccountEditText extends FrameLayout {

    private ClearableEditText accountEditText;
    private CheckBox historyCheckBox;
    private OnDropdownToggleListener toggleListener;

    public AccountEditText(Context context) {
        super(context);
        init();
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot=true adds the inflated views as children of this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_account_edit, this, true);
        accountEditText = findViewById(R.id.et_account);
        historyCheckBox = findViewById(R.id.cb_history);
        historyCheckBox.setButtonDrawable(R.mipmap.icon_dwon);
        // 用户名显示所有字符
        accountEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // The open/closed state and its icon are kept by the dialog; a tap only reports the toggle.
        historyCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until setOnDropdownToggleListener is called, so earlier taps report
                // nothing. The CheckBox still flips its own checked state on each tap, with or
                // without this listener.
                if (toggleListener != null) {
                    toggleListener.onToggle();
                }
            }
        });
    }

    /**
     * Returns the inner ClearableEditText as a plain EditText. Reading its text directly gives the
     * untrimmed value, unlike getText here.
     */
    public EditText getAccountEt() {
        return accountEditText;
    }

    public CheckBox getCheckBox() {
        return historyCheckBox;
    }

    /**
     * Leading and trailing spaces are trimmed, as in PasswordEditText.
     */
    public String getText() {
        // Example: "  abc " gives "abc".
        return accountEditText.getText().toString().trim();
    }

    public void setText(CharSequence text) {
        accountEditText.setText(text);
    }

    /**
     * 下拉按钮点击事件
     */
    public interface OnDropdownToggleListener {
        void onToggle();
    }

    public void setOnDropdownToggleListener(OnDropdownToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /**
     * 清除按钮点击事件
     */
    public interface OnClearClickListener {
        void onClear();
    }

    /**
     * Wraps the given listener. A null one is checked at tap time, so clear taps then report
     * nothing.
     */
    public void setClearOnClickListener(final OnClearClickListener clearClickListener) {
        accountEditText.setClearOnClickListener(new ClearableEditText.OnClearClickListener() {
            @Override
            public void onClear() {
                if (clearClickListener != null) {
                    clearClickListener.onClear();
                }
            }
        });
    }
}
