/*
 * Contract to start and stop audio locating and to register or clear one AudioLocateListener;
 * calls return int codes.
 */
package com.alderen.ip.sdk.service;

import com.alderen.ip.sdk.listener.AudioLocateListener;

public interface AudioLocateService {
    int registerWakeupListener(AudioLocateListener listener);
    int unregisterWakeupListener();
    int start(boolean[] isSuc);
    int stop(boolean[] isSuc);
}
