/*
 * Takes one motor out of read mode and stores the returned code as a one-element result array.
 * That code is also the task code, so any nonzero value is reported as an error. Completion has no
 * delay, and cancel is not supported.
 */
package com.alderen.ip.ctrl_motor.task;

import com.alderen.ip.ctrl_motor.constants.CtrlMotorConstants;
import com.alderen.ip.log.LogUtils;

public class ExitReadModeTask extends BaseTask<int[]> {
    private static final String TAG = "ctrl_motor: ExitReadModeTask";

    private final int mMotorId;

    public ExitReadModeTask(final int motorId) {
        super("ExitReadModeTask");
        mMotorId = motorId;
    }

    @Override
    protected int executeTask() {
        LogUtils.d(TAG, "executeTask() motorId: " + mMotorId);

        // The code is passed through unchanged as both the stored result and the task outcome.
        final int result = getMiniRobot().exitReadMode(mMotorId);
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
