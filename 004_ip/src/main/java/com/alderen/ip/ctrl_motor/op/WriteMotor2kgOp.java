/*
 * Moves a motor to an angle over a given run time. Both values are checked in the constructor. The
 * run time becomes the second command byte, counted in 20 ms steps, and also sets the delay before
 * BaseOp reports completion. The stored result is only the success flag.
 */
package com.alderen.ip.ctrl_motor.op;

import com.alderen.ip.ctrl_motor.constants.MotorConstants;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

public class WriteMotor2kgOp extends BaseOp<Boolean> {

    private final byte mMotorId;
    private final int mDegree;
    private final long mRunTimeMilli;

    public WriteMotor2kgOp(byte motorId, int degree, long runTimeMilli) {
        // The angle is sent in one byte, so 255 is the largest it can carry.
        if (degree < 0 || degree > 255) {
            throw new IllegalArgumentException("degree is " + degree);
        }
        // Run times outside the configured bounds are rejected before the operation can be queued.
        if (runTimeMilli < MotorConstants.MIN_RUNTIME || runTimeMilli > MotorConstants.MAX_RUNTIME) {
            throw new IllegalArgumentException("runTimeMilli is " + runTimeMilli);
        }
        mMotorId = motorId;
        mDegree = degree;
        mRunTimeMilli = runTimeMilli;
    }

    @Override
    public byte getCmd() {
        return MotorConstants.CMD.WRITE_MOTOR_DEGREE;
    }

    @Override
    public byte getMotorId() {
        return mMotorId;
    }

    @Override
    public byte getParam1() {
        // The cast keeps the 8 bits of 0 to 255; for example, 200 is sent as the byte 0xC8.
        return (byte) mDegree;
    }

    @Override
    public byte getParam2() {
        // Adding 10 before the division rounds to the nearest 20 ms step; for example 1000 ms
        // gives 1010 / 20 = 50, and 1030 ms gives 1040 / 20 = 52. The cast keeps the low 8 bits.
        return (byte) ((mRunTimeMilli + 10) / 20);
    }

    @Override
    public byte getParam3() {
        return 0;
    }

    @Override
    public byte getParam4() {
        return 0;
    }

    @Override
    long getRunTimeMilli() {
        return mRunTimeMilli;
    }

    @Override
    void setResult(boolean isSuc, ResponseMotor2kg responseMotor2kg) {
        // The reply carries nothing else this operation needs, so only the flag is stored.
        setResult(isSuc);
    }
}
