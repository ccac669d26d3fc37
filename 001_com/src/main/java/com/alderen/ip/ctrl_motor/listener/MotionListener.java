/*
 * Lifecycle callbacks for a motion: start, completion, integer error code, cancellation.
 */
package com.alderen.ip.ctrl_motor.listener;

public interface MotionListener {
    void onStart();
    void onComplete();

    void onError(int errorCode);
    void onCancel();
}
