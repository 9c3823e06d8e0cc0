// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.util;

import android.util.Log;

public class CommLogUtils {

    private static final String TAG = "Q1SDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
