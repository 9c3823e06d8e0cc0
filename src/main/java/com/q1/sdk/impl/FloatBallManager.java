/*
 * Lifecycle adapter for the user-center floating ball. onActivityAttached builds a fresh ball view
 * for each attached activity, shows or hides it according to the config service, and sends clicks
 * to the user center. onResume and onPause show and hide that view, onInit hides it, and onDestroy
 * reloads its icon. Every callback except onActivityAttached does nothing until a view exists.
 */
package com.q1.sdk.impl;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.q1.sdk.floatview.floatball.FloatBallParams;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.LifecycleService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.DensityUtil;
import com.q1.sdk.utils.ResUtils;

public class FloatBallManager implements LifecycleService {
    public static final String TAG = "FloatBallManger";

    /**
     * Replaced on every attach; the earlier view is not hidden or released here.
     */
    private com.q1.sdk.floatview.FloatBallManager ballView;
    private FloatBallParams ballParams;

    private ConfigService configService() {
        return ServiceLocator.getConfigService();
    }

    private LoginNavigator loginNavigator() {
        return ServiceLocator.getViewManager();
    }

    @Override
    public void onInit() {
        // Hides the ball during init, but only once a view exists.
        Log.d(TAG, "ball hide ");
        if (ballView != null) {
            ballView.hide();
        }
    }

    @Override
    public void onActivityAttached(final Activity activity) {
        // TODO 悬浮球的背景颜色和悬浮球的图标有待考究
        ballParams = new FloatBallParams(DensityUtil.dip2px(activity, 50.0F),
                BitmapFactory.decodeResource(ResUtils.getResources(), configService().getUserCenterIcon(), null),
                FloatBallParams.Position.LEFT_BOTTOM);
        ballView = new com.q1.sdk.floatview.FloatBallManager(activity, ballParams);
        // 平台可以关闭悬浮窗
        if (configService().needShowUserCenter()) {
            // Showing is posted to the UI thread, while the hide branch runs on the calling
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onResume();
                }
            });
        } else {
            onPause();
        }
        // 悬浮球点击事件
        ballView.setOnFloatBallClickListener(new com.q1.sdk.floatview.FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onClick() {
                loginNavigator().showUserCenter();
            }
        });

    }

    @Override
    public void onResume() {
        Log.d(TAG, "showFloatBall ");
        if (ballView != null) {
            ballView.show();
        }
    }

    @Override
    public void onPause() {
        if (ballView != null) {
            ballView.hide();
        }
    }

    @Override
    public void onDestroy() {
        if (ballView != null) {
            // Decodes the icon again instead of hiding or clearing the view.
            ballView.setIconBitmap(BitmapFactory.decodeResource(ResUtils.getResources(), configService().getUserCenterIcon(), null));
        }
    }
}
