package com.alderen.ip.sdk.service;

import android.support.annotation.NonNull;

import com.alderen.ip.sdk.bean.MotorBean;
import com.alderen.ip.sdk.listener.MotorListener;

import java.util.List;

/**
 * Ip用户自定义接口，提供给用户开发者调用
 */
public interface MotorService {

    /**
     * 获取指定索引处舵机的偏移角度  -120
     * 偏移角度计算规则：读取当前角度 - 设置的角度
     *
     * @param target 目标索引
     * @param dest   将舵机偏移角度的固件回复值存放在dest数组指定索引中。
     *               从索引0开始依次读取offset的角度放在dest数组中
     * @return dest 如果对应索引没有舵机 或 dest 值为空，则会认为值为空 Master没有该索要获取的舵机值
     */
    int getMotors(int[] target, int[] dest);


    /**
     * 默认操作倍数为1
     * 执行单个舵机的运动
     *
     * @param motorBeans         舵机信息类
     * @param listener           函数回调接口，用于接收执行成功或失败的结果
     * @param operatingIndexHead 执行操作管理ID，便于Service remove()指定的被执行队列，内部写入数据
     * @return 执行舵机动作错误码, {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     * 该函数 返回执行结果
     */
    int setMotor(MotorBean motorBeans, MotorListener listener, int[] operatingIndexHead);

    /**
     * 执行多个舵机的运动
     *
     * @param motorBeans         舵机信息类
     * @param listener           函数回调接口，用于接收执行成功或失败的结果
     * @param operatingIndexHead 执行操作管理ID，便于Service remove()指定的被执行队列，内部写入数据
     * @return 执行舵机动作错误码, {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     * 该函数 返回执行结果
     */
    int setMotors(List<MotorBean> motorBeans, MotorListener listener, int[] operatingIndexHead);

    /**
     * 取消执行队列中的某一个操作
     *
     * @param operatingIndex 函数setMotor setMotors 获得的operatingIdHead，且唯一
     * @param outcome        传入一个boolean数组存储，true （execute()方法内部写入内容）表示取消成功，false 失败 内部写入数据
     * @return 执行舵机动作错误码, {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     * outcome 是否成功
     */
    int cancelOperation(int operatingIndex, boolean[] outcome);

    /**
     * 取消执行队列中全部操作
     *
     * @return 执行舵机动作错误码, {@link com.alderen.ip.sdk.constants.SdkConstants.ErrorCode}
     * outcome 是否成功
     */
    int cancelAllOperation(boolean[] outcome);

    /**
     * 控制舵机
     *
     * @param outcome 进入读取工作模式  true 成功进入   false 无法进入读取模式
     * @return SUCCESS 不能保证进入读取模式成功
     * SERIAL_PORT_OPEN_FAIL 串口无法打开
     */
    int enterReadMode(boolean[] outcome);

    /**
     * 控制停止
     *
     * @param outcome 串口停止工作  true 成功停止  false 无法停止 （后台线程不排除人为异常 取消）
     */
    int exitReadMode(boolean[] outcome);


    /**  检查读取模式
     *  @param readMode 写入 ReadMode.ALL 全读,  PARTIAL 部分读取,  NONE 没有读模式
     */
    int checkReadMode(int[] readMode);

    /**
     * 清除电机 motorId 出错
     *
     * @param motorId 舵机全身: -1 或 0 ~ 21
     * @param outcome 成功 true  失败 false
     */
    int clearMotorProtect(int motorId, boolean[] outcome);

    /**
     * 清除全部电机出错
     *
     * @param outcome 成功 true  失败 false
     */
    int clearAllMotorsProtect(boolean[] outcome);



    /**
     * 运行范围 最小角度
     *
     * @param degrees   长度等同 DEGREE_PACKAGE_SIZE
     */
    int setMinDegrees(@NonNull int[] degrees);

    /**
     * 运行范围 最大角度
     *
     * @param degrees  长度等同 DEGREE_PACKAGE_SIZE
     */
    int setMaxDegrees(@NonNull int[] degrees);



}
