/*
 * Zero-size overlay view that measures the status bar height and tells FloatBallManager when its
 * own layout changes. attach adds it once with overlay params from FloatLayoutParams and registers
 * the layout listener; detach unregisters the listener and removes the view. The attached flag
 * keeps both calls idempotent. The height is the gap between the view's y position on screen and
 * its y position in its window.
 */
package com.q1.sdk.floatview.floatball;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.q1.sdk.floatview.FloatBallManager;
import com.q1.sdk.floatview.FloatLayoutParams;

public class StatusBarView extends View {
    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private FloatBallManager floatBallManager;
    private boolean attached;

    public StatusBarView(Context context, FloatBallManager floatBallManager) {
        super(context);
        this.context = context;
        this.floatBallManager = floatBallManager;
        layoutParams = FloatLayoutParams.createOverlayParams(context);
    }

    /**
     * Exceptions are printed rather than rethrown, so the catch in FloatBallManager.show never
     * sees them; a failed add leaves attached false so a later call retries.
     */
    public void attach(WindowManager windowManager) {
        try {
            if (!attached) {
                windowManager.addView(this, layoutParams);
                addOnLayoutChangeListener(layoutChangeListener);
                attached = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void detach(WindowManager windowManager) {
        if (!attached) {
            return;
        }
        attached = false;
        removeOnLayoutChangeListener(layoutChangeListener);
        // Activity-hosted views are removed synchronously; others go through the normal
        // removeView.
        if (getContext() instanceof Activity) {
            windowManager.removeViewImmediate(this);
        } else {
            windowManager.removeView(this);
        }
    }

    /**
     * Example: a view at y 0 in its window but at y 72 on screen gives a height of 72.
     */
    public int getStatusBarHeight() {
        int[] window = new int[2];
        int[] screen = new int[2];
        getLocationInWindow(window); // window => container rect
        getLocationOnScreen(screen); // screen => screen rect
        return screen[1] - window[1];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each relayout of this view makes the manager refresh the ball's position.
     */
    private OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            floatBallManager.refreshBall();
        }
    };
}
