/*
 * Callbacks reporting a motor move's start, completion, error code or cancellation.
 */
package com.alderen.ip.sdk.listener;

/**
 * 电机事件监听
 */
public interface MotorListener {

    void onStart();

    void onComplete();

    void onError(int errorCode);

    void onCancel();

}
