package com.alderen.ip.sdk.listener;

/**
 * 红外传感器事件监听
 * Infrared Sensor event monitoring
 */
public interface InfraredListener {

    /**
     * 开始
     * Start
     */
    void onStart();

    /**
     * 异常情况发生(与顶罩发生碰撞)
     * In case of an exception (collision with the top cover)
     */
    void onAlert();

    /**
     * 停止
     * stop
     */
    void onStop();

    /**
     * 发生错误
     * @param errorCode  错误代码,参考 {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     *                   Error code, reference {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     */
    void onError(int errorCode);

}
