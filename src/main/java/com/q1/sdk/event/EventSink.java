/*
 * Receives EventParams for sending; EventReporter uses sendEvent for plain events and
 * sendEventAsync after saving them.
 */
package com.q1.sdk.event;

import com.q1.sdk.entity.EventParams;

public interface EventSink {
    void sendEvent(EventParams params);
    void sendEventAsync(EventParams params);
}
