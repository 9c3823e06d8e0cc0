package com.q1.sdk;

import com.q1.sdk.utils.Q1LogUtils;

/**
 * Toutiao register and login callbacks. Toutiao gets the conversion itself through
 * Advertiser (ToutiaoReporter.onRegister / onLogin), so it is not sent a second time here.
 */
public class ToutiaoHelper {

    /**
     * Created with the class.
     */
    private static final ToutiaoHelper instance = new ToutiaoHelper();

    public static ToutiaoHelper getInstance() {
        return instance;
    }

    /**
     * Only logs. Nothing is sent from here, so calling it has no reporting effect.
     */
    public void setRegister(boolean success) {
        Q1LogUtils.d("toutiao register: " + success + ", reported through Advertiser");
    }

    public void setLogin(boolean success) {
        Q1LogUtils.d("toutiao login: " + success + ", reported through Advertiser");
    }
}
