/*
 * Gives every AdService callback an empty body, so an ad integration overrides only the events it
 * reports, as BaiduAdService does.
 */
package com.q1.sdk.impl;

import android.app.Application;

import com.q1.sdk.entity.AdParams;
import com.q1.sdk.service.AdService;

/**
 * Declares no abstract methods, but being abstract it can be used only through a subclass.
 */
public abstract class AdServiceAdapter implements AdService {

    @Override
    public void onStart() {

    }

    @Override
    public void setPrivacyConsent(int enabled) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void onUserChanged(String userId) {

    }

    @Override
    public void onRegister(AdParams params) {

    }

    @Override
    public void onLogin(AdParams params) {

    }

    @Override
    public void onPurchase(AdParams params) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onExit() {

    }
}
