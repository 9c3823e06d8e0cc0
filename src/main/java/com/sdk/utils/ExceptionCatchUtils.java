package com.sdk.utils;

import android.util.Log;

/**
 * 异常捕捉: posts the text of an uncaught exception to the error log url, then hands it on.
 */
public class ExceptionCatchUtils implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ExceptionCatchUtils";
    private static boolean installed;
    /**
     * The handler found at install time; when it is null the crash is only logged and uploaded.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private ExceptionCatchUtils(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public static void catchException() {
        // once per process: a handler set later (the Sensors SDK's) hands on to this one
        if (!installed) {
            installed = true;
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionCatchUtils(Thread.getDefaultUncaughtExceptionHandler()));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String log = Log.getStackTraceString(ex);
        MyLogUtils.e(TAG, log);
        try {
            UploadLogUtils.uploadLog(log);
            // 等待日志上传
            Thread.sleep(2000);
        } catch (Exception e) {
            // A failed upload or an interrupted wait is logged, and the crash still goes on to the
            // earlier handler.
            MyLogUtils.e(TAG, "uploadLog:" + Log.getStackTraceString(e));
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
