/*
 * Lifecycle, privacy, permission and user-event hooks passed on to an ad or attribution
 * integration; AdServiceAdapter gives every hook an empty default.
 */
package com.q1.sdk.service;

import android.app.Application;

import com.q1.sdk.entity.AdParams;

public interface AdService {


    void init(Application application);

    void onUserChanged(String userId);

    void onRegister(AdParams params);

    void onLogin(AdParams params);

    void onPurchase(AdParams params);

    void onResume();

    void onPause();

    void onStop();

    void onStart();

    void onDestroy();

    void onExit();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * BaiduAdService treats 1 as consent and any other value as refusal.
     */
    void setPrivacyConsent(int enabled);

}
