/*
 * Drives one motor to a degree over a runtime and stores the returned code as a one-element
 * result. The runtime also serves as the completion delay. Cancelling after start stops the motor.
 */
package com.alderen.ip.ctrl_motor.task;

import com.alderen.ip.log.LogUtils;

public class SetMotorTask extends BaseTask<int[]> {
    private static final String TAG = "ctrl_motor: SetMotorTask";

    private final int mMotorId;
    private final int mMotorDeg;
    private final int mRuntime;

    public SetMotorTask(final int motorId, final int motorDeg, final int runtime) {
        super("SetMotorTask");
        mMotorId = motorId;
        mMotorDeg = motorDeg;
        mRuntime = runtime;
    }

    @Override
    protected int executeTask() {
        LogUtils.d(TAG, "executeTask() motorId: " + mMotorId
                + ", motorDeg: " + mMotorDeg + ", runtime: " + mRuntime);
        // A zero code means the move was accepted; completion is then reported runtime
        // milliseconds later.
        final int result = getMiniRobot().writeMotor(mMotorId, mMotorDeg, mRuntime);

        setResult(new int[]{result});
        LogUtils.d(TAG, "executeTask() result: " + result + ", motorId: " + mMotorId
                + ", motorDeg: " + mMotorDeg + ", runtime: " + mRuntime);
        return result;
    }

    @Override
    protected int cancelTask() {
        LogUtils.d(TAG, "cancelTask()");
        // The stopMotor code is only logged by BaseTask.cancel and never reaches the callbacks.
        return getMiniRobot().stopMotor(mMotorId);
    }

    @Override
    protected int executeTimeMilli() {
        // A negative runtime makes BaseTask.run throw after a successful write.
        return mRuntime;
    }
}
