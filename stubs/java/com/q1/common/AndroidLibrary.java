// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the common utils (SpUtils, MetaUtils, ...).
 */
public class AndroidLibrary {

    private static Context sContext;

    public void init(Application app) {
        sContext = app.getApplicationContext();
    }

    /**
     * The context given to init; before init the process' current application is used.
     */
    public static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sContext = ((Application) app).getApplicationContext();
                }
            } catch (Exception ignored) {
            }
        }
        return sContext;
    }

    public static class Builder {
        public AndroidLibrary builder() {
            return new AndroidLibrary();
        }
    }
}
