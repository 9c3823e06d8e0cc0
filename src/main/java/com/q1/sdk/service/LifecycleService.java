/*
 * Hooks for SDK init, attaching to an Activity, and that activity's resume, pause and destroy.
 */
package com.q1.sdk.service;

import android.app.Activity;

public interface LifecycleService {


    void onInit();
    void onActivityAttached(Activity activity);
    void onResume();
    void onPause();
    void onDestroy();
}
