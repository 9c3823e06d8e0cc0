/*
 * Tracks online time with one background thread started by the constructor. While the app is in
 * the foreground, the loop adds 2 seconds to app time on each 2-second sleep, and adds them to
 * game time as well when the user is logged in. In the background it only polls once a second.
 * Reaching the game-time threshold, or moving to the background, sends an onlineTime event and
 * resets both counters.
 */
package com.q1.sdk.impl;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.event.EventReporter;
import com.q1.sdk.service.AppStateService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;

/**
 * 在线时间上报功能
 * 1，游戏在线时间每5分钟上报一次
 */
public class OnlineTimeManager implements AppStateService, Runnable {

    public static final String TAG = "OnlineTimeManager";
    private volatile long gameOnlineSeconds = 0;
    private volatile long appOnlineSeconds = 0;
    /**
     * 300 seconds, which takes 150 logged-in ticks of 2 seconds.
     */
    private final long reportThresholdSeconds = 5 * 60;
    private volatile boolean tracking = false;

    public OnlineTimeManager() {
        try {
            // The loop has no exit, so each instance keeps a thread running for the life of the
            // process.
            new Thread(this).start();
        } catch (Exception e) {
            Q1LogUtils.e(TAG + " " + e.getMessage());
        }
    }

    @Override
    public void onAppForeground() {
        tracking = true;
    }

    @Override
    public void onAppBackground() {
        tracking = false;
        // Reports on every switch to the background, even when both counters are zero.
        reportOnlineTime();
    }

    private void reportOnlineTime() {
        EventParams eventParams = new EventParams.Builder()
                .userId(Q1Utils.getUserId())
                .roleId(ReportSpUtils.id())
                .roleName(ReportSpUtils.name())
                .action("onlineTime")
                .extra("AppOnline=" + appOnlineSeconds + ";" + "GameOnline=" + gameOnlineSeconds)
                .build();
        EventReporter.getInstance().saveAndSend(eventParams);
        // reset
        gameOnlineSeconds = 0;
        appOnlineSeconds = 0;
    }

    @Override
    public void run() {
        while (true) {
            // Login state is sampled at the start of each tick, before the sleep that the tick
            // then counts.
            boolean loggedIn = Q1Sdk.getInstance().isLoggedIn();
            try {
                if (!tracking) {
                    Thread.sleep(1000);
                    continue;
                }
                appOnlineSeconds += 2;
                if (loggedIn) {
                    gameOnlineSeconds += 2;
                }

                // Only game time triggers a report, so while logged out, app time keeps growing
                // until the app moves to the background.
                if (gameOnlineSeconds >= reportThresholdSeconds) {
                    reportOnlineTime();
                }
                // 约多久计算一次总时间
                Thread.sleep(2000);
            } catch (Exception ignored) { }
        }
    }
}
