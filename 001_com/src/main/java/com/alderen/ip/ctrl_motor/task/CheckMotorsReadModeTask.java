/*
 * Reads the current read mode of each listed motor into an array with one slot per id and stores
 * that array as the result. The task always returns 0, so it always completes, with no delay, and
 * it cannot be cancelled once started.
 */
package com.alderen.ip.ctrl_motor.task;

import android.support.annotation.NonNull;

import com.alderen.ip.ctrl_motor.constants.CtrlMotorConstants;
import com.alderen.ip.log.LogUtils;

import java.util.Arrays;

public class CheckMotorsReadModeTask extends BaseTask<int[]> {
    private static final String TAG = "ctrl_motor: CheckMotorsReadModeTask";

    private final int[] mMotorsId;

    public CheckMotorsReadModeTask(@NonNull final int[] motorsId) {
        super("CheckMotorsReadModeTask");
        mMotorsId = motorsId;
    }

    @Override
    protected int executeTask() {
        LogUtils.d(TAG, "executeTask()");
        // Sized from the id array so getReadModes can fill one slot per motor; an empty id array
        // gives an empty result.
        final int[] motorsReadMode = new int[mMotorsId.length];
        getMiniRobot().getReadModes(mMotorsId, motorsReadMode);
        // Fixed at 0 whatever values are read, so this task never takes the error path.
        int result = 0;

        setResult(motorsReadMode);
        LogUtils.d(TAG, "executeTask() result: " + result + ", motorsReadMode: "
                + Arrays.toString(motorsReadMode));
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
