/*
 * Writes q1sdk.properties with log level 3 and track logging on into the external cache dir before
 * start. It then checks that the Q1SDK tag logged a debug-level line with the quoted init text and
 * that log.cache was created. It also checks that the ThinkingAnalyticsSDK tag logged an enqueue
 * of on_start.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class PropertiesJobTest {

    @Test
    public void debugPropertiesSetTheLogLevelAndTurnTheTrackerLogOn() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // The file must exist before Device.start so the start can read it.
        Files.write(new File(dir, "q1sdk.properties").toPath(),
                "q1sdk_log_level=3\nq1sdk_enable_track_log=true\n".getBytes(StandardCharsets.UTF_8));
        Device.start();
        boolean debugAfterInit = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Q1SDK")) {
            // |= keeps the flag true once any item matches.
            debugAfterInit |= item.type == Log.DEBUG && item.msg.contains("神策初始化成功");
        }
        assertTrue(debugAfterInit);
        assertTrue(new File(dir, "log.cache").exists());
        boolean trackLog = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalyticsSDK")) {
            trackLog |= item.msg.startsWith("enqueue ") && item.msg.contains("on_start");
        }
        assertTrue(trackLog);
    }
}
