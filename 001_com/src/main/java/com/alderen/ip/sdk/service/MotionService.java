package com.alderen.ip.sdk.service;

import android.support.annotation.NonNull;

import com.alderen.ip.ctrl_motor.bean.ActionBean;
import com.alderen.ip.sdk.listener.MotionListener;

/**
 * 动作服务接口
 *
 */
public interface MotionService {

    /**
     * 播放动作命令队列
     *
     * @param actionParams  [动作名称];[重复次数];[延时毫秒];[命令]...
     *                      [Action name]; [Repeat count]; [Delay milliseconds]; [Command]...
     * @param repeat        重复次数,参考 {@link com.alderen.ip.sdk.constants.SdkConstants.MOTION_REPEAT}
     * @param listener      动作监听
     * @param serialId      返回的进程ID
     * @return              错误代码,参考 {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     *                      Error code, reference {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     */
    int playMotion(String actionParams, int repeat, MotionListener listener, int[] serialId);

    /**
     * 取消指定的动作或者权限
     *
     * 取消动作,固定传0值即可
     * 动作播放的时候会返回一个进程ID,可以根据进程ID取消
     * 动作播放完成后,进程ID就不存在了
     *
     * cancelOperation
     *
     * For cancellation actions, you can pass 0 values.
     * A motion play returns a process ID that can be cancelled according to the process ID.
     * After the action is executed, the process ID does not exist.
     *
     *
     * @param serialId      进程ID
     * @param status        结果
     * @return              错误代码,参考 {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     *                      Error code, reference {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     */
    int cancelOperation(int serialId, boolean[] status);

    /**
     * 取消所有动作
     *
     * 目前SDK 和 App动作都用MotionService执行,因此每次只能执行一个,否则会发送电机冲突.
     * 此方法可以放开之前通过SDK播放的动作,然后可以执行APP动作池的动作
     *
     * Canceling all Actions
     *
     * The current SDK and App actions are executed using MotionService,
     * so only one can be executed at a time, otherwise the motor will be sent to conflict.
     * This method can put down the previous actions through the SDK, then you can perform the actions of the APP action pool.
     *
     *
     * @param status         结果
     * @return              错误代码,参考 {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     *                      Error code, reference {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     *
     */
    int cancelAllOperations(boolean[] status);

    /**
     * 获取指定名称的动作
     *
     * Get a specified name of the action
     *
     * @param actionName    动作名称(每个动作名称是唯一的)
     *                      The action name (each action name is unique)
     * @return              动作
     *                      Action
     */
    ActionBean getActionBean(@NonNull String actionName);

    /**
     * 存入或更新动作bean对象
     *
     * @param actionBean    动作bean对象
     * @return              之前的动作bean
     */
    ActionBean putActionBean(@NonNull ActionBean actionBean);

    /**
     * 删除指定名称的动作
     *
     * @param actionName    动作名称(每个动作名称是唯一的)
     * @return              原始动作bean
     */
    ActionBean removeActionBean(@NonNull String actionName);

    /**
     * 清空队列
     */
    void clearActionBeans();
}
