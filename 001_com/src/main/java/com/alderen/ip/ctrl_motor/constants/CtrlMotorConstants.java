/*
 * Log prefix and integer result codes for motor control; 0 success, negatives failures.
 */
package com.alderen.ip.ctrl_motor.constants;

public interface CtrlMotorConstants {
    String MODULE_TAG = "ctrl_motor: ";


    interface ERROR {
        int SUCCESS = 0;
        int FAIL = -1;

        int NOT_SUPPORT_YET = -2001;

        int MOTION_ITEM_NOT_EXIST = -4001;
    }
}
