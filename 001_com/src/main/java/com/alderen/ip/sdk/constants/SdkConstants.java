/*
 * Collects the SDK's shared integer constants in nested interfaces, so callers write
 * SdkConstants.ErrorCode.FAIL and similar, and the service interfaces' javadoc points here for
 * return codes, repeat counts and LED states. Fields of an interface are implicitly public static
 * final, so each value is a compile-time constant copied into the code that uses it, and changing
 * one means recompiling those callers.
 */
package com.alderen.ip.sdk.constants;

/**
 * SDK公共常量类
 *
 */
public interface SdkConstants {

    String MODULE_TAG = "sdk: ";

    /**
     * 错误码
     */
    interface ErrorCode {
        /**
         * Zero is success and every failure is negative, banded by thousands: single digits
         * general, -1000s service binding and API, -2000s generic, -3000s motor, -4000s motion,
         * -5000s infrared.
         */
        int SUCCESS                     =  0;
        int FAIL                        = -1;
        int NO_VALID_RESPONSE           = -2;
        int SERIAL_PORT_OPEN_FAIL       = -3;
        int OPERATION_NOT_SUPPORT_YET   = -4;

        // API错误码
        int SERVICE_ERR_UNBINDED       = -1000;
        int SERVICE_ERR_REMOTE_EXCEPTION = -1001;
        int SERVICE_ERR_UNKNOWN        = -1002;
        int API_ERR_UNINITIALIZE       = -1003;

        // 定义通用错误码
        int EXCEPTION                 = -2000;
        int NOT_SUPPORT_YET           = -2001;

        // 电机错误码
        int MOTOR_CURRENT_OVER        = -3001;
        int MOTOR_PWM_ERR             = -3002;
        int MOTOR_TEMPERATURE_OVER    = -3003;
        int MOTOR_FUSE_ERR            = -3004;
        int MOTOR_VOLTAGE_LOW         = -3005;
        int MOTOR_VOLTAGE_HIGH        = -3006;

        int MOTION_ITEM_NOT_EXIST     = -4001;

        // 红外错误码
        int INFRARED_OPEN_FAIL        = -5001;
        int INFRARED_READ_FAIL        = -5002;
        int INFRARED_CLOSE_FAIL       = -5003;
    }

    /**
     * 读取模式
     */
    interface ReadMode {
        // 可读角度
        int TRUE                      =  1;
        // 不一定可读角度
        int KNOWN                     =  0;
        // 不可读角度
        int FALSE                     = -1;
    }

    /**
     * 动作重复次数
     */
    interface MOTION_REPEAT {
        // 无限循环
        int FOREVER                    = 0;
        // 播放一次
        int ONE                        =  1;
        /**
         * Each count equals its own value; FOREVER is 0, not a count.
         */
        int TWO                        =  2;
        int THREE                      =  3;
        int FOUR                       =  4;
        int FIVE                       =  5;
    }

    /**
     * 电机角度常量
     */
    interface MotorDegree {
        int KEEP_DEGREE                = 360;
    }

    /**
     * 头部LED常量
     */
    interface Led {
        /**
         * LED_UNKNOWN, at -1, lies outside the off and on pair of 0 and 1.
         */
        int LED_UNKNOWN                = -1;
        int LED_OFF                    =  0;
        int LED_ON                     =  1;
    }

    interface Infrared {
        // 灯板红外,只有一个
        int INFRARED_ID                = 1;
    }
}
