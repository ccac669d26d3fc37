package com.alderen.ip.ctrl_motor.listener;

/**
 * Lifecycle callbacks of one motor operation. BaseOp forwards them to its listener on one
 * background thread.
 */
public interface OpListener {
    /**
     * 操作【开始】时的回调方法（操作在开始前被取消的情况下，本回调不触发）
     */
    void onStart();

    /**
     * 操作【完成】时的回调方法
     */
    void onComplete();

    /**
     * 操作【取消】时的回调方法
     *
     * @param beforeStarted 标识是否在操作开始前取消的标志（true: 在操作开始前取消；false: 在操作开始后取消）
     */
    void onCancel(boolean beforeStarted);

    /**
     * 操作【出错】时的回调方法（本回调不触发onCancel()）
     *
     * @param errCode 错误码
     */
    void onError(int errCode);
}
