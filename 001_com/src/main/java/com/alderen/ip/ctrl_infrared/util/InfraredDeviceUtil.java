/*
 * Reads one infrared distance value from the robot SDK and logs it; the class lock lets only one
 * read run at a time.
 */
package com.alderen.ip.ctrl_infrared.util;

import com.alderen.ip.log.LogUtils;
import com.alderen.ip.mini_adapter.sdk.MiniRobot;

/**
 * 红外设备操作工具
 */
class InfraredDeviceUtil {
    private static final String TAG = "ctrl_motor: InfraredDeviceUtil";


    static synchronized int readInfrared() {
        int value = MiniRobot.get().readInfraredDistance();
        LogUtils.d(TAG, "readInfrared() value: " + value + " mm");
        return value;
    }
}
