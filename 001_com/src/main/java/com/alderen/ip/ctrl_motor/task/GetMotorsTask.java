/*
 * Reads the degree of each listed motor and stores the full array as the result. The task code is
 * -1 when any read value is negative, and 0 otherwise. Completion has no delay, and cancel is not
 * supported.
 */
package com.alderen.ip.ctrl_motor.task;

import android.support.annotation.NonNull;

import com.alderen.ip.ctrl_motor.constants.CtrlMotorConstants;
import com.alderen.ip.log.LogUtils;

import java.util.Arrays;

public class GetMotorsTask extends BaseTask<int[]> {
    private static final String TAG = "ctrl_motor: GetMotorsTask";

    private final int[] mMotorsId;

    public GetMotorsTask(@NonNull final int[] motorsId) {
        super("GetMotorsTask");
        mMotorsId = motorsId;
    }

    @Override
    protected int executeTask() {
        LogUtils.d(TAG, "executeTask()");
        // The array is stored unchanged, so a caller of getResult still sees every value,
        // including the negative one.
        final int[] motorsDegree = getMiniRobot().readMotors(mMotorsId);
        int result = 0;
        // Negative values are the failure signal, and the loop stops at the first one. For
        // example, {90, -1, 30} gives -1 at index 1, and an empty array gives 0.
        for (int _motorDegree : motorsDegree) {
            if (_motorDegree < 0) {
                result = -1;
                break;
            }
        }

        setResult(motorsDegree);
        LogUtils.d(TAG, "executeTask() result: " + result + ", motorsDegree: "
                + Arrays.toString(motorsDegree));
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
