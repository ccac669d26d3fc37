package com.alderen.ip.sdk.service;

/**
 *
 * 头部LED灯服务接口
 *
 */
public interface LedInternalService {

    /**
     * 设置一个灯光
     *
     * @param ledId 目前只有头一个灯，所以固定是0
     *
     * @param state 灯光状态,参考 {@link com.alderen.ip.sdk.constants.SdkConstants.Led}
     *
     * @param time  灯光亮的时长,单位为微妙
     *
     * @return      错误代码,参考 {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     *
     */
    int setLed(int ledId, int state, int time);

}
