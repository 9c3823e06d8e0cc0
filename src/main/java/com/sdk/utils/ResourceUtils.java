/*
 * Resolves resource identifiers by name and finds the current process name. init must run first:
 * it stores the package name and a context that the typed getters pass to getResId, which looks
 * names up in that package. getIdentifier returns 0 for an unknown name.
 */
package com.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ResourceUtils {
    private static String _packageName;
    private static Context _content;

    public static void init(Context content) {
        _packageName = content.getPackageName();
        _content = content;
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name,
     * or an empty string when no entry matches.
     */
    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public static int getResId(String id, String className, Context c) {
        // The package always comes from init, not from c, so c only supplies the Resources to
        // search.
        return c.getResources().getIdentifier((id), className, _packageName);
    }

    public static final int getId(String resId) {
        return getResId(resId, "id", _content);
    }

    public static final int getLayout(String resId) {
        return getResId(resId, "layout", _content);
    }

    public static final int getString(String resId) {
        return getResId(resId, "string", _content);
    }

    public static final int getDrawable(String resId) {
        return getResId(resId, "drawable", _content);
    }

    public static final int getColor(String resId) {
        return getResId(resId, "color", _content);
    }

    public static final int getRaw(String resId) {
        return getResId(resId, "raw", _content);
    }

    public static final int getStyle(String resId) {
        return getResId(resId, "style", _content);
    }

    public static final int getMipmap(String resId) {
        return getResId(resId, "mipmap", _content);
    }

}
