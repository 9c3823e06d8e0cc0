/*
 * Event tracking: set up once with a TrackerConfig, then send named events with or without a
 * parameter map.
 */
package com.q1.sdk.service;

import com.q1.sdk.event.TrackerConfig;

import java.util.Map;

public interface EventService {


    void trackEvent(String eventName);

    void trackEventWithParams(String eventName, Map<String, Object> params);

    void init(TrackerConfig trackerConfig);

}
