/*
 * Forwards instant motor commands to the shared pack manager. The single-motor form wraps its bean
 * in a list, so both forms take one path with runtime and sequence passed through unchanged.
 */
package com.alderen.ip.ctrl_motor_instant.util;

import com.alderen.ip.ctrl_motor.bean.MotorBean;
import com.alderen.ip.ctrl_motor_instant.common.MotorBeanListPackManager;

import java.util.ArrayList;
import java.util.List;

public class MotorInstantUtil {
    private static final String TAG = "ctrl_motor: " + MotorInstantUtil.class.getSimpleName();

    public static void setMotorInstantly(MotorBean motorBean, int runtime, long sequence) {
        // A new list is built on each call, so the caller holds no reference to the list handed to
        // the manager.
        List<MotorBean> motorBeanList = new ArrayList<>();
        motorBeanList.add(motorBean);
        setMotorsInstantly(motorBeanList, runtime, sequence);
    }

    public static void setMotorsInstantly(List<MotorBean> motorBeanList, int runtime, long sequence) {
        MotorBeanListPackManager manager = MotorBeanListPackManager.get();
        manager.setMotorsInstantly(motorBeanList, runtime, sequence);
    }
}
