/*
 * Defines the analytics backend that EventReporter drives: it is set up with init and a
 * TrackerConfig, bound to a user with login, and then receives app lifecycle, level, pay and role
 * events, profile updates and super properties. EventReporter calls each method on every
 * registered tracker in list order.
 */
package com.q1.sdk.event;

import android.content.Context;

import com.q1.sdk.entity.EventParams;

/**
 * Tracker event.
 */
public interface Tracker {
    void reportAppStart();

    void reportLevelUp(int levelNum);

    void reportTotalPay(long totalPay);

    /**
     * EventReporter.init calls this once per tracker before adding it to its list.
     */
    void init(Context context, TrackerConfig trackerConfig);

    void trackLogin(EventParams eventParams);

    void login(String userId);

    void incrementProfile(String key, long count);

    void appendProfile(String key, Object value);

    void trackJson(String eventName, String properties);

    void reportResume();

    void reportVipLevelUp(int levelNum);

    void reportCreateRole(EventParams eventParams);

    void profileSetJson(String properties);

    void setProfileProperty(String key, Object value);

    void reportPause();

    void profileSetOnceJson(String properties);

    void profileSetOnceProperty(String key, Object value);

    void clearSuperProperties();

    void registerSuperProperties(String properties);

    void updateRoleName(String roleName);
}
