/*
 * Receives notice when the app moves between foreground and background.
 */
package com.q1.sdk.service;

public interface AppStateService {


    void onAppForeground();
    void onAppBackground();
}
