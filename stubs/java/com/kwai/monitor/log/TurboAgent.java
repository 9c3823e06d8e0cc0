// Stand-in for the Kuaishou monitor (Turbo) SDK: records each call it gets in CALLS.
package com.kwai.monitor.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurboAgent {

    /**
     * Every call to this SDK, in order, as "name(arg,arg,...)".
     */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    /**
     * This stub only keeps calls in memory; the real SDK reports these events to Kuaishou.
     */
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

    public static void init(TurboConfig config) {
        record("init", config.getAppId(), config.getAppName(), config.getAppChannel());
    }

    public static void onOrderPayed(double amount) {
        record("onOrderPayed", amount);
    }

    public static void onPageResume() {
        record("onPageResume");
    }

    public static void onPagePause() {
        record("onPagePause");
    }

    public static void onRegister() {
        record("onRegister");
    }
}
