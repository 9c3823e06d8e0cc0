package com.q1.sdk.utils;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 当前本地时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String currentTime() {
        return StringUtil.timeStampDate(System.currentTimeMillis());
    }

    /**
     * 当前 Unix 时间戳 (秒)
     */
    public static long getNowTimeStamp() {
        // Integer division truncates, so 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }
}
