package com.q1.sdk.service;

/**
 * Exposes a status code and a readiness flag, with a reset method.
 */
public interface StatusService {


    int getStatusCode();

    boolean isReady();

    void reset();
}
