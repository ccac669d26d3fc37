/*
 * Turns the integer motor status codes into thirteen named constants, numbered 0 to 12.
 * MotorArgs.getServoStatus and ControlHandle.checkServoStatus point here in their javadoc.
 * valueOf(int) overloads the enum's built-in valueOf(String) to go from a raw code to a constant.
 * toString then gives a fixed readable message for that code. Code 0 is success, 1 to 3 are
 * communication or setup failures, and 4 to 12 are protection or hardware faults.
 */
package com.calrorex.control;

/**
 * 电机状态
 */
public enum ServoStatus {
    Servo_OK(0),
    Servo_TimeOut(1),
    Servo_ParErr(2),
    Servo_LibInitErr(3),
    Servo_TemperatureLow(4), //温度低保护
    Servo_TemperatureHight(5), //温度过高保护
    Servo_VoltageLow(6), //电压过低保护
    Servo_VoltageHight(7), //电压过高保护
    Servo_CurrentOver(8), //电流过高保护
    Servo_TorqueOver(9),  //力矩过高保护
    Servo_FuseErr(10),    //熔丝保护
    Servo_PwmErr(11), //电机堵转保护
    Servo_HardErr(12); //硬件错误（传感器错误等）

    public final int intValue;

    ServoStatus(int intValue) {
        this.intValue = intValue;
    }

    /**
     * Any code outside 0-12, negative ones included, falls to Servo_OK, so valueOf(13) reads as
     * success. Check the raw int when such codes can occur.
     */
    public static ServoStatus valueOf(int value) {
        switch (value) {
            case 0:
                return Servo_OK;
            case 1:
                return Servo_TimeOut;
            case 2:
                return Servo_ParErr;
            case 3:
                return Servo_LibInitErr;
            case 4:
                return Servo_TemperatureLow;
            case 5:
                return Servo_TemperatureHight;
            case 6:
                return Servo_VoltageLow;
            case 7:
                return Servo_VoltageHight;
            case 8:
                return Servo_CurrentOver;
            case 9:
                return Servo_TorqueOver;
            case 10:
                return Servo_FuseErr;
            case 11:
                return Servo_PwmErr;
            case 12:
                return Servo_HardErr;
            default:
                return Servo_OK;
        }
    }

    @Override
    public String toString() {
        // Each constant's intValue has its own case, so the default branch, which would give the
        // constant's name through Enum.toString, is not reached by any current constant.
        switch (intValue) {
            case 0:
                return "舵机响应函数操作成功";
            case 1:
                return "舵机未响应函数操作或响应超时";
            case 2:
                return "舵机响应数据出错";
            case 3:
                return "舵机群组结构体读写函数未初始化或失败";
            case 4:
                return "舵机温度低保护";
            case 5:
                return "舵机过温保护";
            case 6:
                return "舵机低压保护";
            case 7:
                return "舵机过压保护";
            case 8:
                return "舵机过流保护";
            case 9:
                return "舵机力矩保护";
            case 10:
                return "舵机熔丝位错保护";
            case 11:
                return "舵机堵转保护";
            case 12:
                return "舵机硬件出错";
            default:
                return super.toString();
        }
    }
}
