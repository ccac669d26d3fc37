/*
 * Callback with no arguments, called for each audio wakeup event.
 */
package com.alderen.ip.sdk.listener;

public interface AudioWakeupListener {
    void onAudioWakeup();
}
