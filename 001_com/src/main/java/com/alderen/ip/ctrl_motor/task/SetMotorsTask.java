/*
 * Drives several motors in one call and stores the single returned code as a one-element result.
 * The id and degree arrays are passed to writeMotors as they are. The runtime is both the move
 * time and the delay before completion is reported. Cancelling after start stops every listed
 * motor.
 */
package com.alderen.ip.ctrl_motor.task;

import com.alderen.ip.log.LogUtils;

import java.util.Arrays;

public class SetMotorsTask extends BaseTask<int[]> {
    private static final String TAG = "ctrl_motor: SetMotorsTask";

    private final int[] mMotorsId;
    private final int[] mMotorsDeg;
    private final int mRuntime;

    public SetMotorsTask(final int[] motorsId,
                         final int[] motorsDeg,
                         final int runtime) {
        super("SetMotorsTask");
        mMotorsId = motorsId;
        mMotorsDeg = motorsDeg;
        mRuntime = runtime;
    }

    @Override
    protected int executeTask() {
        LogUtils.d(TAG, "executeTask() motorsId: " + Arrays.toString(mMotorsId)
                + ", motorsDeg: " + Arrays.toString(mMotorsDeg) + ", runtime: " + mRuntime);
        // A single code covers the whole group, so a nonzero value reports an error with no
        // per-motor detail.
        final int result = getMiniRobot().writeMotors(mMotorsId, mMotorsDeg, mRuntime);

        setResult(new int[]{result});
        LogUtils.d(TAG, "executeTask() result: " + result
                + ", motorsId: " + Arrays.toString(mMotorsId)
                + ", motorsDeg: " + Arrays.toString(mMotorsDeg) + ", runtime: " + mRuntime);
        return result;
    }

    @Override
    protected int cancelTask() {
        LogUtils.d(TAG, "cancelTask()");
        // Stops the same ids that were written, and the returned code is only logged.
        return getMiniRobot().stopMotors(mMotorsId);
    }

    @Override
    protected int executeTimeMilli() {
        // A negative runtime makes BaseTask.run throw after a successful write, so neither
        // complete nor error is sent.
        return mRuntime;
    }
}
