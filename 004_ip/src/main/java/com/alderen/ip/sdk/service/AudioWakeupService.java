/*
 * Contract to start and stop audio wakeup and to register or clear one AudioWakeupListener; calls
 * return int codes.
 */
package com.alderen.ip.sdk.service;

import com.alderen.ip.sdk.listener.AudioWakeupListener;

public interface AudioWakeupService {
    int registerWakeupListener(AudioWakeupListener listener);
    int unregisterWakeupListener();
    int start(boolean[] isSuc);
    int stop(boolean[] isSuc);
}
