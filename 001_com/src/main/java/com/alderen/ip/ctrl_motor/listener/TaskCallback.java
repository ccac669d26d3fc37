/*
 * Callbacks for one task's start, error code, completion and cancellation.
 */
package com.alderen.ip.ctrl_motor.listener;

/**
 * 单次任务状态回调
 */
public interface TaskCallback {
    void onStart();

    void onError(int errorCode);

    void onComplete();

    void onCancel();
}
