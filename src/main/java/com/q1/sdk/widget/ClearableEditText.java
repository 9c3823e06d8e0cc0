/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties itself when that icon is tapped. It registers itself as its own text,
 * focus and touch listener, so the public setOnFocusChangeListener and setOnTouchListener are
 * overridden only to store the caller's listener, which onFocusChange and onTouch then forward to.
 * The icon drawable's own visible flag is the shared state: setClearIconVisible writes it and
 * onTouch reads it to decide whether the right edge counts as the icon.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.q1.sdk.R;

/**
 * EditText右侧添加清楚输入内容按钮，点击可清除已输入的内容
 */
public class ClearableEditText extends EditText
        implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Tinted clear icon; its visible flag records whether the icon is currently shown and is read
     * by onTouch.
     */
    private Drawable clearIcon;
    private OnClearClickListener clearClickListener;
    /**
     * Caller's focus listener, kept here because the view stays registered as its own focus
     * listener and forwards to this one.
     */
    private View.OnFocusChangeListener focusChangeListener;
    /**
     * Caller's touch listener; it only receives events that fall outside the visible icon's
     * region.
     */
    private OnTouchListener touchListener;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Drawable icon = ContextCompat.getDrawable(context, R.mipmap.icon_ed_cancel);
        icon = DrawableCompat.wrap(icon);
        // The icon is tinted with the hint text colour so it matches the hint; wrapping first lets
        // DrawableCompat apply the tint.
        DrawableCompat.setTint(icon, getCurrentHintTextColor());
        clearIcon = icon;
        // Bounds must be set by hand because setCompoundDrawables uses each drawable's existing
        // bounds, and without them the icon would draw at zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // These calls go to super because this class's own setters only store the caller's
        // listener and would never register this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setBackground(null);
    }

    private void setClearIconVisible(boolean visible) {
        // The visible flag is kept in step with the compound slot, since onTouch tests it instead
        // of the slot.
        clearIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Only the right slot is replaced; the left, top and bottom drawables are read back and
        // passed through unchanged.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                (visible ? clearIcon : null), compoundDrawables[3]);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus the icon appears only if text is present; losing focus always hides it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusChangeListener == null) {
            return;
        }
        focusChangeListener.onFocusChange(v, hasFocus);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while unfocused, such as a programmatic setText, leave the icon as it is;
        // onFocusChange sets it correctly later.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        // Only the x position is tested. For example, with width 600, right padding 20 and a
        // 48-wide icon, a touch counts as the icon when x is greater than 532.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight()
                - clearIcon.getIntrinsicWidth()) {
            // Clearing happens only on ACTION_UP, yet every event in the icon region returns true,
            // so the caller's touch listener never sees down or move events there.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
                if (clearClickListener != null) {
                    clearClickListener.onClear();
                }
            }
            return true;
        }
        // Returns false when no caller listener is set, leaving normal handling of the touch to
        // the widget.
        return touchListener != null && touchListener.onTouch(v, event);
    }

    /**
     * 清楚按钮点击事件
     */
    public interface OnClearClickListener {
        /**
         * 点击清除按钮
         */
        void onClear();
    }

    /**
     * 清楚按钮点击事件
     */
    public void setClearOnClickListener(OnClearClickListener clearClickListener) {
        this.clearClickListener = clearClickListener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

}
