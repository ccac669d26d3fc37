package com.alderen.ip.sdk.service;

import com.alderen.ip.sdk.listener.InfraredListener;

/**
 * 红外传感器服务接口
 * Infrared Sensor Service Interface
 */
public interface InfraredService {

    /**
     * 启动红外检测
     * Start infrared detection
     *
     * @param infraredId 需要检测的红外ID,目前只有灯板有一个红外，所以固定是1(有多个红外时用于区分)
     *                   currently only lamp plate has a red line, so it is fixed at 1 (used to distinguish between multiple reds)
     *
     * @param listener   红外监听,用于实时更新状态
     *                   Infrared monitoring for real-time updates
     *
     * @return           错误代码,参考 {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     *                   Error code, reference {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     */
    int start(int infraredId, InfraredListener listener);

    /**
     * 关闭所有红外
     * Shut down all red light
     *
     * @return           错误代码,参考 {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     *                   Error code, reference {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     *
     */
    int stop();

}
