/*
 * A single-line input built by inflating a layout that holds a ClearableEditText, then applying an
 * optional hint from the XML attribute hint_text. Focus changes on the inner field are passed on
 * as a plain boolean to a listener set through setMyOnFocusChangeListene; the text and hint
 * accessors all delegate to that inner field.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.q1.sdk.R;

/**
 * 单行输入框
 */
public class LineEditText extends FrameLayout {

    private ClearableEditText editText;
    private OnFocusChangedListener focusListener;
    /**
     * Default hint when no attributes are given; with attributes it is replaced by whatever the
     * typed array returns.
     */
    private String hint = "";

    public LineEditText(Context context) {
        super(context);
        init(context, null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineEditText);
            // getString returns null when the attribute is absent, so the hint set below may be
            // null instead of empty.
            hint = typedArray.getString(R.styleable.LineEditText_hint_text);
            typedArray.recycle();
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_line_edit, this, true);
        editText = findViewById(R.id.et_line);
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//用户名显示所有字符
        editText.setHint(hint);
        // This goes through ClearableEditText's overridden setter, so the clear-icon focus
        // handling still runs first and then calls this listener.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChanged(hasFocus);
                }
            }
        });
    }

    /**
     * 获取组件内的EditText
     */
    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        // Returned untrimmed, unlike PasswordEditText.getText.
        return editText.getText().toString();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public interface OnFocusChangedListener {
        /**
         * {@link EditText#setOnFocusChangeListener(OnFocusChangeListener)} 焦点是否变化
         *
         * @param hasFocus true获取焦点，false失去焦点
         */
        void onFocusChanged(boolean hasFocus);
    }

    public void setMyOnFocusChangeListene(OnFocusChangedListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * 设置文本
     *
     * @param text 文本资源
     */
    public void setText(int text) {
        // The int is a string resource id and is resolved by the inner EditText.
        editText.setText(text);
    }

    /**
     * 设置文本
     *
     * @param text 文本
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
