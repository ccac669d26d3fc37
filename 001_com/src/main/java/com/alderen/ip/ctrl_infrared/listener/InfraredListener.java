/*
 * Callbacks for a watch: started, alert raised, stopped, or failed with a code.
 */
package com.alderen.ip.ctrl_infrared.listener;

/**
 * 红外回调监听
 */
public interface InfraredListener {
    void onStart();

    void onAlert();

    void onStop();

    void onError(int errorCode);
}
