/*
 * Settings handed to Tracker.init; the sensors tracker gets only serverUrl.
 */
package com.q1.sdk.event;

public class TrackerConfig {
    public String serverUrl;
    public String appId;
}
