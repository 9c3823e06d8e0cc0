package com.q1.sdk.service;

import com.q1.sdk.callback.InnerCallback;

/**
 * One-key (ShanYan) login: SDK init, phone-info preload, number authentication and the auth page;
 * each result arrives through the callback as an Integer.
 */
public interface AuthService {


    void startAuthentication(InnerCallback<Integer> callback);

    void initOneKeyLogin(InnerCallback<Integer> callback);

    void getPhoneInfo(InnerCallback<Integer> callback);

    boolean isOneKeyAvailable();
    void setLoadingVisibility(boolean visible);

    void closeAuthPage();

    void showLoading();

    void hideLoading();

    void quickLogin();

    void init();
}
