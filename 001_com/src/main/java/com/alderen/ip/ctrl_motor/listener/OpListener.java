/*
 * Lifecycle callbacks for an operation: start, completion, cancellation, integer error code.
 */
package com.alderen.ip.ctrl_motor.listener;

public interface OpListener {
    void onStart();
    void onComplete();
    void onCancel();

    void onError(int errorCode);
}
