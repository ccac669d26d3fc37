/*
 * Clears protection on a single motor and stores the returned code as a one-element result array.
 * The same code is the task code, so any nonzero value reaches the error callback. Completion has
 * no delay, and cancellation is not supported.
 */
package com.alderen.ip.ctrl_motor.task;

import com.alderen.ip.ctrl_motor.constants.CtrlMotorConstants;
import com.alderen.ip.log.LogUtils;

public class ClearMotorProtectTask extends BaseTask<int[]> {
    private static final String TAG = "ctrl_motor: ClearMotorProtectTask";

    private final int mMotorId;

    public ClearMotorProtectTask(final int motorId) {
        super("ClearMotorProtectTask");
        mMotorId = motorId;
    }

    @Override
    protected int executeTask() {
        LogUtils.d(TAG, "executeTask() motorId: " + mMotorId);
        // The code is passed through unchanged as both the stored result and the task outcome.
        int result = getMiniRobot().clearMotorProtect(mMotorId);

        setResult(new int[]{result});
        LogUtils.d(TAG, "executeTask() result: " + result + ", motorId: " + mMotorId);
        return result;
    }

    @Override
    protected int cancelTask() {
        LogUtils.d(TAG, "cancelTask() do nothing");
        return CtrlMotorConstants.ERROR.NOT_SUPPORT_YET;
    }

    @Override
    protected int executeTimeMilli() {
        return 0;
    }
}
