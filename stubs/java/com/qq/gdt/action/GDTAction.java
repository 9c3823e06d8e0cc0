// Stand-in for the Tencent GDT user-action SDK: records each call it gets in CALLS.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {

    /**
     * Every call to this SDK (GDTAction and ActionUtils), in order, as "name(arg,arg,...)".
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

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init", userActionSetId, appSecretKey);
    }

    public static void logAction(String actionType) {
        record("logAction", actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        record("logAction", actionType, actionParam);
    }

    public static void setUserUniqueId(String userUniqueId) {
        record("setUserUniqueId", userUniqueId);
    }
}
