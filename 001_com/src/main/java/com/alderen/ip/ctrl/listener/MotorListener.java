/*
 * Callbacks for a run's start, completion, integer error code and cancellation.
 */
package com.alderen.ip.ctrl.listener;

/**
 * 电机回调监听
 */
public interface MotorListener {
    void onStart();

    void onComplete();

    void onError(int errorCode);

    void onCancel();
}
