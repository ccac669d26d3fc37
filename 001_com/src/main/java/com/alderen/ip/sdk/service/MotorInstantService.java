package com.alderen.ip.sdk.service;

import com.alderen.ip.sdk.bean.MotorBean;

import java.util.List;

/**
 *
 * 电机立即执行服务
 *
 */
public interface MotorInstantService {

    /**
     * 立即设定电机角度
     *
     * @param motor  電機bean,参考 {@link MotorBean}
     *
     * @param time 执行动作到指定角度的时间,单位为毫秒
     *
     */
    void setMotorInstantly(MotorBean motor, long time);

    /**
     * 立即设定一组电机角度
     *
     * @param motors  電機bean,参考 {@link MotorBean}
     *
     * @param time 执行动作到指定角度的时间,单位为毫秒
     *
     */
    void setMotorsInstantly(List<MotorBean> motors, long time);

}
