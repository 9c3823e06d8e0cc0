/*
 * Shows a horizontal row of square icons, one per FloatMenuItem, in a separate window placed just
 * right of the float ball. addItem sizes each icon to the ball's size and wires its tap to close
 * the menu before running the item's action. attach positions and adds the window, and detach
 * removes it. The attached flag guards both, so repeated calls add or remove the view at most
 * once. closeMenu reuses the last WindowManager given to attach.
 */
package com.q1.sdk.floatview.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.q1.sdk.floatview.FloatBallManager;
import com.q1.sdk.floatview.FloatLayoutParams;

/**
 * Row of item icons shown in its own window beside the ball. A tap on an icon closes the menu and
 * runs the item's action.
 */
public class FloatMenu extends LinearLayout {
    private FloatBallManager floatBallManager;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True from the addView in attach until the next detach, so the view is never added to or
     * removed from the window manager twice.
     */
    private boolean attached;

    public FloatMenu(Context context, FloatBallManager floatBallManager, FloatMenuConfig config) {
        super(context);
        this.floatBallManager = floatBallManager;
        setOrientation(HORIZONTAL);
        // Created once and reused; attach only rewrites x and y before each add.
        layoutParams = FloatLayoutParams.createFloatParams(context);
    }

    public void clearItems() {
        removeAllViews();
    }

    public void addItem(final FloatMenuItem item) {
        ImageView icon = new ImageView(getContext());
        icon.setImageBitmap(item.icon);
        int size = floatBallManager.getFloatBallSize();
        icon.setLayoutParams(new LayoutParams(size, size));
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu window is removed first, so it is already gone by the time the item's
                // action runs.
                closeMenu();
                item.action();
            }
        });
        addView(icon);
    }

    public void closeMenu() {
        // Null until attach has run once; after that it holds the manager from the most recent
        // attach.
        if (windowManager != null) {
            detach(windowManager);
        }
    }

    /**
     * Opens the menu right of the ball, at the ball's height.
     */
    public void attach(WindowManager windowManager) {
        // Stored before the attached check, so closeMenu uses the newest manager even when the
        // menu is already open.
        this.windowManager = windowManager;
        if (attached) {
            return;
        }
        WindowManager.LayoutParams ballParams = (WindowManager.LayoutParams) floatBallManager.floatBall.getLayoutParams();
        // Example: a ball at x=100 with size 48 puts the menu at x=148, its left edge at the
        // ball's right edge.
        layoutParams.x = ballParams.x + floatBallManager.getFloatBallSize();
        layoutParams.y = ballParams.y;
        windowManager.addView(this, layoutParams);
        attached = true;
    }

    public void detach(WindowManager windowManager) {
        if (!attached) {
            return;
        }
        attached = false;
        // An Activity context gets the synchronous removeViewImmediate; any other context uses the
        // regular removeView.
        if (getContext() instanceof Activity) {
            windowManager.removeViewImmediate(this);
        } else {
            windowManager.removeView(this);
        }
    }
}
