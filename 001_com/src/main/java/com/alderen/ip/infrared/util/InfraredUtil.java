package com.alderen.ip.infrared.util;

import com.alderen.ip.infrared.listener.InfraredListener;

public class InfraredUtil {

    /**
     * 设置红外阈值
     *
     * @param val 阈值
     */
    public static void _setThreshold(int val) {
        InfraredInspector._setThreshold(val);
    }

    /**
     * 开启红外监测
     *
     * @param id       红外探测器编号
     * @param monitor  监测间隔均为毫秒
     */
    public static int start(int id, int monitor, InfraredListener listener) {
        // Turns the detector's boolean result into a status code: 0 if monitoring started, -1
        // otherwise.
        boolean isSuc = InfraredDetectorUtil.start(id, monitor, listener);
        if (isSuc) {
            return 0;
        }

        return -1;
    }

    /**
     * 停止红外监测
     *
     * @param id 红外探测器编号
     */
    public static int stop(int id) {
        // Same convention as start: 0 on success, -1 on failure.
        boolean isSuc = InfraredDetectorUtil.stop(id);
        if (isSuc) {
            return 0;
        }

        return -1;
    }
}
