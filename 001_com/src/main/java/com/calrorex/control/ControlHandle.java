package com.calrorex.control;

/**
 * Static JNI entry points to the control board over its serial link. Call loadLibrary, then open
 * before any other method, and close when finished. Most methods return 0 on success and a
 * negative value on failure; readAngleById instead returns the angle when it is >= 0.
 * checkServoStatus and clearProtectFlag return codes for ServoStatus.valueOf. upgradeMotorPage
 * returns an array whose element 0 is the error code. Upgrades run begin, then pages in order,
 * then end, or for motors the page with isLast set.
 */
public final class ControlHandle {


    /**
     * System.loadLibrary resolves this name to libctrl_board_jni.so, and repeat calls with the
     * same name are ignored. Without it every native method here throws UnsatisfiedLinkError.
     */
    public static void loadLibrary() {
        System.loadLibrary("ctrl_board_jni");
    }

    /**********************底层操作请勿动********************************/
    /**
     * 打开底层串口通信，在使用其他接口之前必须先调用才能通信
     *
     * @return 0:成功  <0:失败
     */
    public static native int open();

    /**
     * 关闭底层串口通信
     *
     * @return 0:成功  <0:失败
     */
    public static native int close();

    /**
     * 加载结构电机硬件信息，对于自由度数目不确定的机器人需要在获取电机id后才能进行初始化
     *
     * @param motorInfo 结构电机信息
     * @return 0:成功  <0:失败
     */
    public static native int loadMotorInfo(MotorHardInfo[] motorInfo);


    /**
     * 控制结构电机转动角度
     *
     * @param motorArgs 结构电机参数，包括角度，运行模式和时间
     * @return 0:成功  <0:失败
     */
    public static native int moveToAngle(MotorArgs[] motorArgs);

    /**
     * 读取电机角度
     *
     * @param args 结构电机参数
     * @return 0:成功  <0:失败
     */
    public static native int readAngle(MotorArgs[] args);


    /**
     * 读取单个电机角度
     *
     * @param id        电机id
     * @param read_mode 读取角度模式(阻尼or非阻尼)
     * @return >=0: 电机角度  <0:失败
     */
    public static native int readAngleById(int id, int read_mode);

    /**
     * 设置电机编码器零点位置
     *
     * @param motorArgs 指定电机id
     * @return 0:成功  <0:失败
     */
    public static native int setOffsetAngle(MotorArgs[] motorArgs);


    /**
     * 读取电机编码器零点位置
     *
     * @param id 电机id
     * @return 0:成功  <0:失败
     */
    public static native int readOffsetAngle(int id);


    /**
     * 设定动作组开始的起始角度（注意：电机第一次上电初始化的时候必须先调用一次才能进入其他控制函数）
     *
     * @param motorArgs 设定电机起始角度
     * @return 0:成功  <0:失败
     */
    public static native int setBasicAngle(MotorArgs[] motorArgs);

    /**
     * 使电机失能，处于掉电状态
     *
     * @param motorId 结构电机id数组
     * @return 0:成功  <0:失败
     */
    public static native int lockMotor(int[] motorId);

    /**
     * 使电机使能，可以控制电机角度
     *
     * @param motorId 结构电机id数组
     * @return 0:成功  <0:失败
     */
    public static native int unlockMotor(int[] motorId);

    /**
     * 检查单个电机状态
     *
     * @param motorId 结构电机id
     * @return 0:正常状态  <0:非正常状态
     */
    public static native int checkServoStatusById(int motorId);

    /**
     * 检查所有结构电机状态
     *
     * @param motorId 结构电机id数组
     * @return {@link ServoStatus }
     */
    public static native int[] checkServoStatus(int[] motorId);

    /**
     * (电机保护时)清除电机保护标志
     *
     * @param motorId 结构电机id数组
     * @return {@link ServoStatus }
     */
    public static native int[] clearProtectFlag(int[] motorId);

    /**
     * 清除指定id电机的保护标志
     *
     * @param motorId 结构电机id
     * @return 0:成功  <0:失败
     */
    public static native int clearProtectFlagById(int motorId);

    /**
     * 升级结构电机开始
     *
     * @param motorId 结构电机id数组
     * @param size    升级文件大小
     * @return 0:成功  <0:失败
     */
    public static native int upgradeMotorBegin(int[] motorId, int size);

    /**
     * 升级结构电机数据下传
     *
     * @param id      结构电机id
     * @param data    	bin文件单页数据（不包含中断页）
     * @param isLast  	是否最后一页， false：不是  true：是
     * @return [0]: 错误码  >0:当前已传送页数
     */
    public static native int[] upgradeMotorPage(int id, byte[] data, boolean isLast);


    /**
     * 控制板升级开始
     *
     * @param size     文件总大小
     * @param checksum 文件累加校验和
     * @return 0:成功  <0:失败
     */
    public static native int upgradeCtrlBegin(int size, int checksum);


    /**
     * 控制板开始升级
     *
     * @param index    当前下传页数
     * @param data     bin文件单页数据（不包含中断页）
     * @return 0:成功  <0:失败
     */
    public static native int upgradeCtrlPage(int index, byte[] data);


    /**
     * 控制板升级结束
     *
     * @return 0:成功  <0:失败
     */
    public static native int upgradeCtrlEnd(byte[] data);


    /**
     * 复位(恢复出厂置)
     *
     * @return 0:成功  <0:失败
     */
    public static native int reset();


    /**
     * 读取sn码
     */
    public static native String readSN();

    /**
     * 写sn码
     */
    public static native int setSN(String sn);


    /**
     * 读取控制板硬件版本(固件版本)
     *
     * @param deviceId 设备id
     * @return 硬件版本号
     */
    public static native String readCtrlVersion(int deviceId);

    /**
     * 控制红外灯亮度
     *
     * @param brightness 亮度：0-100
     * @return 0：成功   <0:失败
     */
    public static native int adjustIr(int brightness);


    /**
     * 检测红外距离
     *
     * @return 脉冲数
     */
    public static native int readIrDistance();
}
