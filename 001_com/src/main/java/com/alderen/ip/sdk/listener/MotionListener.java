/*
 * Callbacks reporting a motion's start, completion, error code or cancellation.
 */
package com.alderen.ip.sdk.listener;

/**
 * 动作播放事件监听
 */
public interface MotionListener {

    void onStart();

    void onComplete();

    void onError(int errorCode);

    void onCancel();

}
