package com.q1.sdk.floatview.menu;

import android.graphics.Bitmap;

/**
 * One entry of the float menu: its icon, and what a tap on it does.
 */
public abstract class FloatMenuItem {
    public Bitmap icon;

    public FloatMenuItem(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * This runs from the icon's click listener, after the menu has closed.
     */
    public abstract void action();
}
