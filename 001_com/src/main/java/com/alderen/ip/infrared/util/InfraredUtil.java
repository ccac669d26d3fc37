package com.alderen.ip.infrared.util;

import com.alderen.ip.infrared.constants.InfraredConstants;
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
        // Turns the detector's boolean result into a status code: SUC if monitoring started, FAIL
        // otherwise.
        boolean isSuc = InfraredDetectorUtil.start(id, monitor, listener);
        if (isSuc) {
            return InfraredConstants.ERROR.SUC;
        }

        return InfraredConstants.ERROR.FAIL;
    }

    /**
     * 停止红外监测
     *
     * @param id 红外探测器编号
     */
    public static int stop(int id) {
        // Same convention as start: SUC on success, FAIL on failure.
        boolean isSuc = InfraredDetectorUtil.stop(id);
        if (isSuc) {
            return InfraredConstants.ERROR.SUC;
        }

        return InfraredConstants.ERROR.FAIL;
    }
}
