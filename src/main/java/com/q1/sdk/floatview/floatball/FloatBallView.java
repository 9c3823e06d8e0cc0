/*
 * Shows the ball in its own window. The window's LayoutParams come from FloatLayoutParams, start
 * at the left margin near the bottom, and are kept inside the manager's margins by moveTo. attach
 * and detach each act at most once per add, tracked by attached, and moves made before attach only
 * update layoutParams. Touch handling follows a drag from the down point and turns a touch that
 * did not move into performClick, which reaches onBallClick through the click listener.
 */
package com.q1.sdk.floatview.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.q1.sdk.floatview.FloatBallManager;
import com.q1.sdk.floatview.FloatLayoutParams;

/**
 * The ball itself: an icon in its own window. It can be dragged, snaps to the nearer side edge when
 * let go, and a tap (a touch that did not move) goes to the manager's onBallClick.
 */
public class FloatBallView extends ImageView {
    private FloatBallManager floatBallManager;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int size;
    /**
     * True between attach and detach. It prevents adding or removing the window twice and tells
     * moveTo whether there is a window to update.
     */
    private boolean attached;

    /**
     * The distance in pixels a touch must travel to count as a drag; a touch that stays within it
     * remains a tap.
     */
    private int touchSlop;
    private boolean moved;
    private float downRawX, downRawY;
    /**
     * The window position at ACTION_DOWN; a drag adds the finger's offset to this position, not to
     * the current one.
     */
    private int downX, downY;

    public FloatBallView(Context context, FloatBallManager floatBallManager, FloatBallParams ballParams) {
        super(context);
        this.floatBallManager = floatBallManager;
        size = ballParams.size;
        setImageBitmap(ballParams.icon);
        setScaleType(ScaleType.FIT_CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        layoutParams = FloatLayoutParams.createFloatParams(context);
        layoutParams.width = size;
        layoutParams.height = size;
        // LEFT_BOTTOM, the only start place: left edge, bottom of the screen.
        layoutParams.x = floatBallManager.marginX;
        // Example: screenHeight 1920, size 120 and marginY 20 give y 1780, the lowest place moveTo
        // allows.
        layoutParams.y = floatBallManager.screenHeight - size - floatBallManager.marginY;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatBallView.this.floatBallManager.onBallClick();
            }
        });
    }

    public void setBitmapIcon(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public int getSize() {
        return size;
    }

    public void attach(WindowManager windowManager) {
        // The manager is stored even when the view is already attached, so moveTo updates through
        // the one passed last.
        this.windowManager = windowManager;
        if (!attached) {
            windowManager.addView(this, layoutParams);
            attached = true;
        }
    }

    public void detach(WindowManager windowManager) {
        if (!attached) {
            return;
        }
        attached = false;
        // Activity-context windows are removed at once with removeViewImmediate; other contexts
        // use removeView.
        if (getContext() instanceof Activity) {
            windowManager.removeViewImmediate(this);
        } else {
            windowManager.removeView(this);
        }
    }

    /**
     * Re-applies the current place, kept inside the screen.
     */
    public void refreshPosition() {
        moveTo(layoutParams.x, layoutParams.y);
    }

    /**
     * Docks the ball again to the nearer side edge, e.g. after the screen size changed.
     */
    public void resetPosition() {
        int maxX = floatBallManager.screenWidth - size - floatBallManager.marginX;
        // The side is chosen by the ball's centre. Example: screenWidth 1080, size 120 and x 500
        // give a centre of 560, which is not below 540, so the ball docks right at maxX.
        boolean left = layoutParams.x + size / 2 < floatBallManager.screenWidth / 2;
        moveTo(left ? floatBallManager.marginX : maxX, layoutParams.y);
    }

    private void moveTo(int x, int y) {
        int maxX = floatBallManager.screenWidth - size - floatBallManager.marginX;
        int maxY = floatBallManager.screenHeight - size - floatBallManager.marginY;
        // Each axis is clamped to the range from margin to screen minus size minus margin. If the
        // screen is smaller than size plus both margins, the outer max wins and the ball sits at
        // the margin.
        layoutParams.x = Math.max(floatBallManager.marginX, Math.min(x, maxX));
        layoutParams.y = Math.max(floatBallManager.marginY, Math.min(y, maxY));
        // Before attach only the params change, and attach later adds the window at the clamped
        // place.
        if (attached) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                // Once past the slop, moved stays true for the rest of the gesture, so the ball
                // keeps following the finger even back inside the slop.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // Example: down at x 40 and the finger 300 pixels to the right gives
                    // moveTo(340, …), which is then clamped.
                    moveTo(downX + dx, downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // A drag ends docked to the nearer side edge; an up with no drag counts as a
                    // tap.
                    resetPosition();
                } else {
                    performClick();
                }
                break;
            // ACTION_CANCEL lands here, so a cancelled drag leaves the ball where it stopped, not
            // docked.
            default:
                break;
        }
        // Returns true for every event so that the down is claimed and the later move and up
        // events arrive here.
        return true;
    }
}
