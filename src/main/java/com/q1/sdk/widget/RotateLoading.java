/*
 * A ProgressBar with a start/stop flag. start switches it to indeterminate mode and shows it; stop
 * hides it with GONE, so it takes no layout space.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 加载中转圈控件：一个不确定进度的 ProgressBar，start 显示并转动，stop 隐藏
 */
public class RotateLoading extends ProgressBar {

    /**
     * Tracks only calls to start and stop, not visibility changed by other code.
     */
    private boolean started;

    public RotateLoading(Context context) {
        super(context);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        started = true;
        setIndeterminate(true);
        setVisibility(View.VISIBLE);
    }

    public void stop() {
        started = false;
        setVisibility(View.GONE);
    }

    public boolean isStarted() {
        return started;
    }
}
