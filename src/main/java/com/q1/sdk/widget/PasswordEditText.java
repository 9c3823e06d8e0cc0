/*
 * A password field built by inflating a layout with a ClearableEditText and a CheckBox whose
 * checked state picks the display mode: checked masks the text, unchecked shows it plainly. Until
 * the box changes or reset is called, the field keeps whatever transformation the layout gives it.
 * Focus changes on the inner field are forwarded as a boolean to a listener set with
 * setMyOnFocusChangeListene, and getText returns trimmed text.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.q1.sdk.R;

public class PasswordEditText extends FrameLayout {

    private ClearableEditText passwordEditText;
    private CheckBox toggleCheckBox;
    private PasswordFocusChangedListener focusListener;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_password, this, true);
        passwordEditText = findViewById(R.id.et_password);
        toggleCheckBox = findViewById(R.id.cb_toggle);
        // The selector drawable supplies the checked and unchecked images of the toggle.
        toggleCheckBox.setButtonDrawable(R.drawable.selector_toggle);
        // The listener runs only when the checked state actually changes.
        toggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 控制EditText的密文或者明文的显示方式
                passwordEditText.setTransformationMethod(isChecked ?
                        PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                // 设置EditText的光标显示到最后
                passwordEditText.setSelection(passwordEditText.getText().toString().length());
            }
        });
        // Set through ClearableEditText's overridden setter, so its clear-icon focus handling
        // still runs before this listener.
        passwordEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChanged(hasFocus);
                }
            }
        });

    }

    /**
     * setChecked(false) fires the listener only if the box was checked, so plain text is applied
     * explicitly afterwards to cover a box that was already unchecked.
     */
    public void reset() {
        toggleCheckBox.setChecked(false);
        passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public interface PasswordResetListener {
        void onPasswordReset();
    }

    /**
     * Exposes the toggle; a caller that changes its state triggers the same masking listener.
     */
    public CheckBox getCheckBox() {
        return toggleCheckBox;
    }

    public EditText getPasswordEt() {
        return passwordEditText;
    }

    public interface PasswordFocusChangedListener {
        /**
         * {@link EditText#setOnFocusChangeListener(OnFocusChangeListener)} 焦点是否变化
         *
         * @param hasFocus true获取焦点，false失去焦点
         */
        void onFocusChanged(boolean hasFocus);
    }

    public void setMyOnFocusChangeListene(PasswordFocusChangedListener focusListener) {
        this.focusListener = focusListener;
    }

    public String getText() {
        // Leading and trailing whitespace is dropped, so "  ab " is returned as "ab" even though
        // the field still shows the spaces.
        return passwordEditText.getText().toString().trim();
    }

    public void setHint(CharSequence hint) {
        passwordEditText.setHint(hint);
    }

    public void setHint(String hint) {
        passwordEditText.setHint(hint);
    }

    /**
     * 设置密码
     *
     * @param password 密码
     */
    public void setText(int password) {
        // The int is a string resource id, not a password value.
        passwordEditText.setText(password);
    }

    /**
     * 设置密码
     *
     * @param password 密码
     */
    public void setText(CharSequence password) {
        passwordEditText.setText(password);
    }
}
