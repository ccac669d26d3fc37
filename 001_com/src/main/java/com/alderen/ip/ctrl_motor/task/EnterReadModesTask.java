/*
 * Puts all listed motors into read mode with a single call. The one returned code is stored as a
 * one-element result array and is also the task code, so there is no per-motor detail. Completion
 * has no delay, and cancel is not supported.
 */
package com.alderen.ip.ctrl_motor.task;

import com.alderen.ip.ctrl_motor.constants.CtrlMotorConstants;
import com.alderen.ip.log.LogUtils;

import java.util.Arrays;

public class EnterReadModesTask extends BaseTask<int[]> {
    private static final String TAG = "ctrl_motor: EnterReadModesTask";

    private final int[] mMotorsId;

    public EnterReadModesTask(final int[] motorsId) {
        super("EnterReadModesTask");
        mMotorsId = motorsId;
    }

    @Override
    protected int executeTask() {
        LogUtils.d(TAG, "executeTask() motorsId: " + Arrays.toString(mMotorsId));
        // A nonzero code sends the whole group to the error path, because no per-motor codes come
        // back.
        int result = getMiniRobot().enterReadModes(mMotorsId);

        setResult(new int[]{result});
        LogUtils.d(TAG, "executeTask() result: " + result
                + ", motorsId: " + Arrays.toString(mMotorsId));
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
