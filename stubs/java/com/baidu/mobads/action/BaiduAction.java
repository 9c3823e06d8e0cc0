// Stand-in for the Baidu user-action (mobads) SDK: records each call it gets in CALLS.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduAction {

    /**
     * Every call to this SDK, in order, as "name(arg,arg,...)".
     */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static void record(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(args[i]);
        }
        CALLS.add(sb.append(')').toString());
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        record("init", userActionSetId, appSecretKey);
    }

    public static void setActivateInterval(Context context, int days) {
        record("setActivateInterval", days);
    }

    public static void setPrintLog(boolean printLog) {
        record("setPrintLog", printLog);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus", status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", requestCode, Arrays.toString(permissions),
                Arrays.toString(grantResults));
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        record("logAction", actionType, actionParam);
    }
}
