/*
 * Contract to start and stop key handling and to register or clear one KeycodeListener; calls
 * return int codes.
 */
package com.alderen.ip.sdk.service;

import com.alderen.ip.sdk.listener.KeycodeListener;

public interface KeycodeService {
    int registerKeycodeListener(KeycodeListener listener);
    int unregisterKeycodeListener();
    int start(boolean[] isSuc);
    int stop(boolean[] isSuc);
}
