package com.q1.sdk.floatview.floatball;

import android.graphics.Bitmap;

/**
 * Size in pixels, icon and start place of the float ball.
 */
public class FloatBallParams {

    public int size;
    public Bitmap icon;
    public Position position;

    /**
     * Where the ball first appears: docked to the left edge, at the bottom of the screen.
     */
    public enum Position {
        /**
         * The only value, so every ball starts docked at the left, at the bottom.
         */
        LEFT_BOTTOM
    }

    /**
     * The values are stored as given, with no checks.
     */
    public FloatBallParams(int size, Bitmap icon, Position position) {
        this.size = size;
        this.icon = icon;
        this.position = position;
    }
}
