package com.q1.sdk.service;

/**
 * Settings read from q1sdk.properties: the log level and the track-log switch, with a reload.
 */
public interface StatusService {


    int getLogLevel();

    boolean isTrackLogEnabled();

    void reset();
}
