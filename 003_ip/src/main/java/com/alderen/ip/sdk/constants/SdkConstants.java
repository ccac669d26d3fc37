/*
 * Groups the SDK's fixed values by topic into nested interfaces, so every field is implicitly
 * public static final and is reached by a qualified name such as SdkConstants.ErrorCode.SUCCESS.
 */
package com.alderen.ip.sdk.constants;

public interface SdkConstants {
    /**
     * NONE is -1, outside the 0 and 1 used by PARTIAL and ALL.
     */
    interface ReadMode {
        int PARTIAL = 0;
        int ALL = 1;
        int NONE = -1;
    }

    /*
     * 错误码
     * */
    interface ErrorCode {
        /**
         * Only SUCCESS is zero; the service and API failures use -1000 to -1003, and the general
         * EXCEPTION sits apart at -2000.
         */
        int SUCCESS = 0;
        int SERVICE_ERR_UNBINDED = -1000;
        int SERVICE_ERR_REMOTE_EXCEPTION = -1001;
        int SERVICE_ERR_UNKNOWN = -1002;
        int API_ERR_UNINITIALIZE = -1003;
        int EXCEPTION = -2000;
    }

    /*包名+服务名*/
    interface ServiceName {
        //音频模块
        String AUDIO_LOCATE_SERVICE = "com.alderen.ip.sdk.service.AudioLocateService";
        /**
         * Each value is a fully qualified class name in the com.alderen.ip.sdk.service package, so
         * it must match that class's package and name exactly.
         */
        String AUDIO_WAKEUP_SERVICE = "com.alderen.ip.sdk.service.AudioWakeupService";
        //电机模块
        String MOTOR_SERVICE = "com.alderen.ip.sdk.service.MotorService";
        //动作
        String MOTION_SERVICE = "com.alderen.ip.sdk.service.MotionService";
        //按键
        String KEYCODE_SERVICE = "com.alderen.ip.sdk.service.KeycodeService";
        //测试服务
        String EXAMPLE_SERVICE = "com.alderen.ip.sdk.service.ExampleService";
    }

    /*
     * 按键
     * */
    interface Keycode {
        int ROBOT_HEAD = 0;
        int ROBOT_POWER = 1;
    }

    /*
     * 动作
     * */
    interface MOTION_ITEM{
        /**
         * Motion codes run contiguously from 0 to 6.
         */
        int MOTION_RESET = 0;
        int MOTION_MOVE_FORWARDS = 1;
        int MOTION_MOVE_BACKWARDS = 2;
        int MOTION_TURN_LEFT =  3;
        int MOTION_TURN_RIGHT = 4;
        int MOTION_NOD_THREE = 5;
        int MOTION_DOWN_HEAD_UP_HAND = 6;
    }

    /**
     * Effect codes run contiguously from 0 to 18.
     */
    interface LedEffect{
        int WAIT_SLEEP = 0;
        int WAIT_WAIT = 1;
        int INTERACTIVE_WAKE = 2;
        int INTERACTIVE_SPEECH = 3;
        int MOTION = 4;
        int CHARGE_LOW = 5;
        int CHARGE_ING = 6;
        int CHARGE_FULL = 7;
        int PHOTOGRAPH_START_FOCUS = 8;
        int PHOTOGRAPH_COMPLETE_FOCUS = 9;
        int PHOTOGRAPH_CRACK = 10;
        int PHOTOGRAPH_START_SHOOT = 11;
        int WIRELESS_SNIFF = 12;
        int WIRELESS_PAIR_SUCCESS = 13;
        int WIRELESS_DISCONNECTED = 14;
        int SYSTEM_ABNORMAL = 15;
        int SYSTEM_RESET = 16;
        int SYSTEM_FIRMWARE_UPGRADING = 17;
        int SYSTEM_FIRWARE_UPGRADED = 18;
    }
}
