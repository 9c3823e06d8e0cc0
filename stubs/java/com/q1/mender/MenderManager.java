// Stand-in for the maker's hot-fix library (com.q1.mender): code patching cannot run here, so it
// records its setup and uninstall calls in CALLS.
package com.q1.mender;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenderManager {

    /**
     * Every call to this library (MenderManager and MenderPatch), in order, as "name(arg,arg,...)".
     */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static void record(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(args[i]);
        }
        CALLS.add(sb.append(')').toString());
    }

    /**
     * Removes the patches installed under menderId; the stand-in installs none.
     */
    public static void uninstall(String menderId) {
        record("uninstall", menderId);
    }
}
