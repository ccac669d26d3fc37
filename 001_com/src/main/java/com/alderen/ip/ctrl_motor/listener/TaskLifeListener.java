/*
 * Tracks whether one task is destroyed and notifies a registered callback when it is.
 */
package com.alderen.ip.ctrl_motor.listener;

/**
 * 单次任务生命监听
 */
public interface TaskLifeListener {
    void setCallback(TaskLifeCallback lifeCallback);

    boolean isDestroy();

    void destroy();
}
