/*
 * Lifecycle callbacks for an operation: start, error code, completion, cancellation.
 */
package com.alderen.ip.ctrl_motor.listener;

public interface BaseOpListener {
    /* 开始 */
    boolean onStart();
    /* 错误信息 */
    void onError(int errorCode);
    /* 执行完毕 */
    void onComplete();

    void onCancel();
}
