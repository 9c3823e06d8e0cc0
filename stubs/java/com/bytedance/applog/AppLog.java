// Stand-in for the ByteDance (Toutiao) AppLog SDK: records each call it gets in CALLS.
package com.bytedance.applog;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    /**
     * Every call to this SDK (AppLog and GameReportHelper), in order, as "name(arg,arg,...)".
     */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    static void record(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(args[i]);
        }
        CALLS.add(sb.append(')').toString());
    }

    public static void init(Context context, InitConfig config) {
        record("init", config.getAid(), config.getChannel());
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void setUserUniqueID(String userUniqueId) {
        record("setUserUniqueID", userUniqueId);
    }
}
