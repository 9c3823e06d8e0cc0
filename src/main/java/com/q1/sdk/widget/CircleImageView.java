/*
 * Clips the image to an oval that fits the view's bounds, by way of the view outline rather than
 * by redrawing the bitmap.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 圆形头像，按视图大小裁成椭圆（正方形时为圆）
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read from the view's current width and height, so a 100×100 view gives a circle
                // and a 100×60 view an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without clipToOutline the outline would only shape shadows, not the drawn image.
        setClipToOutline(true);
    }
}
