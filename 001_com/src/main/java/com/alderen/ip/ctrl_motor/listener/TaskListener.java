/*
 * Triggers a task's start, error, complete and cancel, and reports whether each happened.
 */
package com.alderen.ip.ctrl_motor.listener;

public interface TaskListener {
    void setCallback(TaskCallback listener);

    void start();

    boolean isStart();

    void error(int errorCode);

    boolean isError();

    void complete();

    boolean isComplete();

    void cancel();

    boolean isCancel();
}
