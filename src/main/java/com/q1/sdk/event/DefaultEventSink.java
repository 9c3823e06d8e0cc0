/*
 * Holds one shared instance, created eagerly when the class loads and returned by getInstance.
 */
package com.q1.sdk.event;

public class DefaultEventSink {
    private static final DefaultEventSink instance = new DefaultEventSink();

    public static DefaultEventSink getInstance() {
        return instance;
    }
}
