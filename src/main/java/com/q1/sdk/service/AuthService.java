package com.q1.sdk.service;

import com.q1.sdk.callback.InnerCallback;

/**
 * Real-name and age checks; each result arrives through the callback as an Integer.
 */
public interface AuthService {


    void requestCertify(InnerCallback<Integer> callback);

    void requestRealNameAuth(InnerCallback<Integer> callback);

    void requestAgeVerify(InnerCallback<Integer> callback);

    boolean isOneKeyAvailable();
    void setAuthEnabled(boolean enabled);

    void resetAuth();

    void onAuthStart();

    void onAuthStop();

    void quickLogin();

    void init();
}
