/*
 * Shared constants of the SDK, grouped in nested interfaces so callers write
 * SdkConstants.ErrorCode.SUCCESS and so on. ServiceName strings are the keys handed to
 * BinderFetchServiceUtil.getServiceBinder, ErrorCode values are what the util wrappers return, and
 * the remaining groups are plain int tables for read modes, LED effects and keys.
 */
package com.alderen.ip.sdk.constants;

public interface SdkConstants {
    //Names of SDK services
    interface ServiceName {
        /**
         * Each string must match the name the remote fetcher knows, because getServiceBinder
         * passes it through unchanged; ExampleUtil looks up EXAMPLE_SERVICE and MotorUtil looks up
         * MOTOR_SERVICE.
         */
        String EXAMPLE_SERVICE = "com.alderen.ip.sdk.service.ExampleService";
        String AUDIO_LOCATE_SERVICE = "com.alderen.ip.sdk.service.AudioLocateService";
        String AUDIO_WAKEUP_SERVICE = "com.alderen.ip.sdk.service.AudioWakeupService";
        String KEYCODE_SERVICE = "com.alderen.ip.sdk.service.KeycodeService";
        String MOTION_SERVICE = "com.alderen.ip.sdk.service.MotionService";
        String MOTOR_SERVICE = "com.alderen.ip.sdk.service.MotorService";
    }

    //Error Code definition
    interface ErrorCode {
        /**
         * Zero means success and every failure code is negative, so a caller can test for a value
         * below zero; the wrappers map RemoteException to -1001 and a NullPointerException from a
         * null service to -1000.
         */
        int SUCCESS = 0;
        int SERVICE_ERR_UNBINDED = -1000;
        int SERVICE_ERR_REMOTE_EXCEPTION = -1001;
        int SERVICE_ERR_UNKNOWN = -1002;
        int API_ERR_UNINITIALIZE = -1003;
        int EXCEPTION = -2000;
    }

    /**
     * ReadMode definition
     */
    interface ReadMode {
        int ALL = 1;
        int PARTIAL = 0;
        int NONE = -1;
    }

    interface LedEffect {

        public static final int WAIT_SLEEP = 0;
        public static final int WAIT_WAIT = 1;
        public static final int INTERACTIVE_WAKE = 2;
        public static final int INTERACTIVE_SPEECH = 3;
        public static final int MOTION = 4;
        public static final int CHARGE_LOW = 5;
        public static final int CHARGE_ING = 6;
        public static final int CHARGE_FULL = 7;
        public static final int PHOTOGRAPH_START_FOCUS = 8;
        public static final int PHOTOGRAPH_COMPLETE_FOCUS = 9;
        public static final int PHOTOGRAPH_CRACK = 10;
        public static final int PHOTOGRAPH_START_SHOOT = 11;
        public static final int WIRELESS_SNIFF = 12;
        public static final int WIRELESS_PAIR_SUCCESS = 13;
        public static final int WIRELESS_DISCONNECTED = 14;
        public static final int SYSTEM_ABNORMAL = 15;
        public static final int SYSTEM_RESET = 16;
        public static final int SYSTEM_FIRMWARE_UPGRADING = 17;
        public static final int SYSTEM_FIRWARE_UPGRADED = 18;
    }


    interface Keycode {
        int ROBOT_HEAD = 0;
        int ROBOT_POWER = 1;
    }


}
