/*
 * A title bar that inflates its layout by name through ResUtils and finds the back, close and
 * title views by their id names. Its setters switch each view's visibility, attach click listeners
 * and set the title text and size. A hidden view is made INVISIBLE, so it keeps its space in the
 * layout.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.ResUtils;

public class TitleView extends LinearLayout {

    private View backView;
    private View closeView;
    private TextView titleView;

    public TitleView(Context context) {
        super(context);
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout and ids are resolved by name through ResUtils instead of R constants.
        ResUtils.inflateView("layout_title_view", this, true);
        closeView = findViewById(ResUtils.getId("iv_close"));
        backView = findViewById(ResUtils.getId("iv_back"));
        titleView = findViewById(ResUtils.getId("tv_title"));
    }

    /**
     * 关闭按钮是否可见
     *
     * @param visible true可见 false不可见
     */
    public void setCloseVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the other views keep their
        // positions.
        closeView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * 返回按钮是否可见
     *
     * @param visible true可见 false不可见
     */
    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * 标题示图是否可见
     *
     * @param visible true可见 false不可见
     */
    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * dimenResId is a dimension resource id, not a size; it is read from the current activity and
     * set in pixels.
     */
    public void setTitleTextSize(int dimenResId) {
        // getDimension already gives pixels with density applied, so the size is passed as pixels
        // to avoid scaling it twice; for example 16dp at density 2 becomes 32px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Q1Sdk.getInstance().getActivity().getResources().getDimension(dimenResId));
    }
}
