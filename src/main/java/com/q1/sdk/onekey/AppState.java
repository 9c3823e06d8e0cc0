package com.q1.sdk.onekey;

/**
 * Gates checked before a login or account request starts (a false return drops the tap
 * silently). Nothing in the SDK closes them, so they stay open.
 */
public class AppState {

    /**
     * No state is read, so callers can check these on every tap at no cost.
     */
    public static boolean isReady() {
        return true;
    }

    public static boolean canRequest() {
        return true;
    }

    public static boolean canLogin() {
        return true;
    }

    public static boolean isAppActive() {
        return true;
    }
}
