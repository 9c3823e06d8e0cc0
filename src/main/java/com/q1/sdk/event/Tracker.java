package com.q1.sdk.event;

import android.content.Context;

import com.q1.sdk.entity.EventParams;

/**
 * Tracker event.
 */
public interface Tracker {
    /**
     * One analytics backend; EventReporter fans each call out to every registered tracker.
     */
    void reportAppStart();

    void reportLevelUp(int levelNum);

    void reportTotalPay(long totalPay);

    void init(Context context, TrackerConfig trackerConfig);

    void trackLogin(EventParams eventParams);

    void login(String string);

    void incrementProfile(String string, long count);

    void appendProfile(String string, Object profileValue);

    void trackJson(String string, String string2);

    void reportResume();

    void reportVipLevelUp(int levelNum);

    void reportCreateRole(EventParams eventParams);

    void profileSetJson(String string);

    void setProfileProperty(String string, Object property);

    void reportPause();

    void profileSetOnceJson(String string);

    void profileSetOnceProperty(String string, Object property);

    void clearSuperProperties();

    void registerSuperProperties(String string);

    void updateRoleName(String string);
}
