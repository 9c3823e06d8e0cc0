/*
 * Sends SDK log calls through one shared Logger that init builds with disk caching, a level and
 * the Q1SDK tag, replacing any earlier one. Before init runs, d and e fall back to CommLogUtils.d,
 * while i and w drop their message.
 */
package com.q1.sdk.utils;

import com.q1.common.log.Logger;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.constant.CommConstants;

/**
 * 日志工具类
 *
 */
public class Q1LogUtils {

    private final static String TAG = "Q1SDK";

    private static Logger sLogger;

    public static void d(Object data) {
        if (sLogger == null) {
            // Appending an empty string turns a null argument into the text "null" before it
            // reaches CommLogUtils.
            CommLogUtils.d(data + "");
            return;
        }
        sLogger.d(data);
    }

    public static void e(Object data) {
        if (sLogger == null) {
            CommLogUtils.d(data + "");
            return;
        }
        sLogger.e(data);
    }

    public static void i(Object data) {
        if (sLogger == null) {
            return;
        }
        sLogger.i(data);
    }

    /**
     * Replaces any earlier logger. Output is also written to disk at cachePath, keeping up to
     * 10000 lines.
     */
    public static Logger init(int level, String cachePath) {
        sLogger = new Logger.Builder()
                .needDiskCache(true)
                .cacheFilePath(cachePath)
                .maxCacheLine(CommConstants.SAVE_MAX_LOGCAT_LINE)
                .level(level)
                .tag(TAG)
                .build();
        return sLogger;
    }

    public static void w(Object data) {
        if (sLogger == null) {
            return;
        }
        sLogger.w(data);
    }

}
