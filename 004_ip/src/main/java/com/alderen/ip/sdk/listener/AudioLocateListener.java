/*
 * Callback that receives one float angle for each audio locate event.
 */
package com.alderen.ip.sdk.listener;

public interface AudioLocateListener {
    void onAudioLocate(float angle);
}
