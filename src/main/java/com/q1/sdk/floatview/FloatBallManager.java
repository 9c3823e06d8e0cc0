/*
 * Coordinates a floating ball, its menu and a zero-size status-bar probe view, all added to one
 * WindowManager. The constructors pick either an activity or the application context, set the
 * static FloatLayoutParams.activityMode flag, measure the screen, and build the three views with a
 * reference back to this manager. show() attaches the probe and the ball and detaches the menu,
 * guarded by the shown flag; hide() removes all three. A ball click opens the menu when items are
 * stored, otherwise it calls the click listener. Menu items live here and reach the menu view only
 * through refreshMenu().
 */
package com.q1.sdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.q1.sdk.floatview.floatball.FloatBallParams;
import com.q1.sdk.floatview.floatball.FloatBallView;
import com.q1.sdk.floatview.floatball.StatusBarView;
import com.q1.sdk.floatview.menu.FloatMenu;
import com.q1.sdk.floatview.menu.FloatMenuConfig;
import com.q1.sdk.floatview.menu.FloatMenuItem;

import java.util.ArrayList;
import java.util.List;

public class FloatBallManager {

    /**
     * Set only by the activity constructors; show() uses its nullness to decide whether
     * visibilityCallback must approve showing.
     */
    private Activity activity;
    /**
     * Set only by the Context constructors and always holds the application context.
     */
    private Context context;
    private WindowManager windowManager;
    private FloatMenu floatMenu;

    private StatusBarView statusBar;
    /**
     * Lets show() and hide() each run their attach or detach work once per transition.
     */
    private boolean shown = false;
    private OnFloatBallClickListener clickListener;
    /**
     * The menu view sees changes to this list only when refreshMenu() rebuilds it.
     */
    private List<FloatMenuItem> menuItems = new ArrayList<>();
    private FloatVisibilityCallback visibilityCallback;
    public FloatBallView floatBall;

    /**
     * updateScreenSize fills screenWidth and screenHeight with the default display size in pixels.
     */
    public int screenWidth, screenHeight, marginX, marginY;

    public interface OnFloatBallClickListener {
        void onClick();
    }

    public FloatBallManager(Activity activity, FloatBallParams ballParams) {
        this(activity, ballParams, null);
    }

    public FloatBallManager(Activity activity, FloatBallParams ballParams, FloatMenuConfig menuConfig) {
        this.activity = activity;
        // activityMode is static, so the most recently constructed manager decides it for every
        // FloatLayoutParams user.
        FloatLayoutParams.activityMode = true;
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();

        floatBall = new FloatBallView(this.activity, this, ballParams);
        floatMenu = new FloatMenu(this.activity, this, menuConfig);
        statusBar = new StatusBarView(this.activity, this);
    }

    public FloatBallManager(Context context, FloatBallParams ballParams) {
        // The chained three-argument Context constructor already creates all three views; the
        // lines below run the same setup again with a null menu config, and the second set of
        // views replaces the first.
        this(context, ballParams, null);

        this.context = context.getApplicationContext();
        FloatLayoutParams.activityMode = false;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();

        floatBall = new FloatBallView(this.context, this, ballParams);
        floatMenu = new FloatMenu(this.context, this, null);
        statusBar = new StatusBarView(this.context, this);
    }

    public FloatBallManager(Context context, FloatBallParams ballParams, FloatMenuConfig menuConfig) {
        this.context = context.getApplicationContext();
        FloatLayoutParams.activityMode = false;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();

        floatBall = new FloatBallView(this.context, this, ballParams);
        floatMenu = new FloatMenu(this.context, this, menuConfig);
        statusBar = new StatusBarView(this.context, this);
    }

    private void rebuildMenu() {
        floatMenu.clearItems();
        for (FloatMenuItem item : menuItems) {
            floatMenu.addItem(item);
        }
    }

    /**
     * Returns this for chaining; the item appears in the menu only after refreshMenu().
     */
    public FloatBallManager addMenuItem(FloatMenuItem item) {
        menuItems.add(item);
        return this;
    }

    /**
     * Keeps the caller's list itself rather than copying it, so later changes to that list affect
     * what rebuildMenu adds.
     */
    public FloatBallManager setMenuItems(List<FloatMenuItem> items) {
        menuItems = items;
        return this;
    }

    public void refreshMenu() {
        rebuildMenu();
    }

    /**
     * Re-measures the screen before showFloatBall moves the ball, so the new size is in place when
     * the ball is repositioned.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        updateScreenSize();
        showFloatBall();
    }

    public void setIconBitmap(Bitmap bitmap) {
        if (floatBall != null) {
            floatBall.setBitmapIcon(bitmap);
        }
    }

    public void setVisibilityCallback(FloatVisibilityCallback callback) {
        this.visibilityCallback = callback;
    }

    public int getMenuCount() {
        return menuItems != null ? menuItems.size() : 0;
    }

    public int getFloatBallSize() {
        return floatBall.getSize();
    }

    /**
     * Display.getSize needs API 13, so older devices fall back to getWidth and getHeight.
     */
    public void updateScreenSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
    }

    public int getStatusBarHeight() {
        return statusBar.getStatusBarHeight();
    }

    /**
     * Called from the probe view's layout listener each time the probe is laid out again.
     */
    public void refreshBall() {
        floatBall.refreshPosition();
    }

    /**
     * A context-based manager shows only if a visibilityCallback approves the context; on refusal
     * it runs handleFallback, ignores its result and leaves shown false, so a later call can try
     * again.
     */
    public void show() {
        if (activity == null) {
            if (visibilityCallback == null) {
                return;
            }

            if (!visibilityCallback.canShowIn(context)) {
                visibilityCallback.handleFallback();
                return;
            }
        }

        if (shown) {
            return;
        }
        shown = true;

        floatBall.setVisibility(View.VISIBLE);
        try {
            // Attaching is skipped for a finishing activity, but shown stays true, so show() will
            // not retry until hide() is called. A failed attach hides again, so show() can retry.
            if (activity == null || !activity.isFinishing()) {
                statusBar.attach(windowManager);
                floatBall.attach(windowManager);
                // Detaching the menu means a freshly shown ball always starts with its menu
                // closed.
                floatMenu.detach(windowManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hide();
        }
    }

    public void hideMenu() {
        floatMenu.closeMenu();
    }

    /**
     * Unlike show(), this neither attaches views nor changes shown; it makes the ball visible,
     * resets its position and detaches the menu.
     */
    public void showFloatBall() {
        floatBall.setVisibility(View.VISIBLE);
        floatBall.resetPosition();
        floatMenu.detach(windowManager);
    }

    /**
     * The menu takes priority: the listener runs only while no items are stored, even if
     * refreshMenu was never called to fill the menu.
     */
    public void onBallClick() {
        if (menuItems != null && menuItems.size() > 0) {
            floatMenu.attach(windowManager);
        } else if (clickListener != null) {
            clickListener.onClick();
        }
    }

    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;

        floatBall.detach(windowManager);
        floatMenu.detach(windowManager);
        statusBar.detach(windowManager);
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * In this class only show() consults canShowIn and handleFallback, and only for a
     * context-based manager.
     */
    public interface FloatVisibilityCallback {
        void onActivityAttached(Activity activity);

        boolean canShowIn(Context context);

        boolean handleFallback();
    }
}
