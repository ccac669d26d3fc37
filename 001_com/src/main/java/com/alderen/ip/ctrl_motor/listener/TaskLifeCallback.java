/*
 * Single callback TaskLifeListenerImpl runs on the first destroy() of a task.
 */
package com.alderen.ip.ctrl_motor.listener;

/**
 * 单次任务生命监听回调
 */
public interface TaskLifeCallback {
    void onDestroy();
}
