/*
 * Reads a motor's current angle. The command carries no parameters and has no run time, and the
 * angle is rebuilt from two reply bytes. Angles outside the allowed range, and failed replies, are
 * stored as the error code.
 */
package com.alderen.ip.ctrl_motor.op;

import android.util.Log;

import com.alderen.ip.ctrl_motor.constants.MotorConstants;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

public class ReadMotor2kgOp extends BaseOp<Integer> {
    private static final String TAG = "ReadMotor2kgOp";

    private final byte mMotorId;

    public ReadMotor2kgOp(byte motorId) {
        mMotorId = motorId;
    }

    @Override
    public byte getCmd() {
        return MotorConstants.CMD.READ_MOTOR_DEGREE;
    }

    @Override
    public byte getMotorId() {
        return mMotorId;
    }

    @Override
    public byte getParam1() {
        return 0;
    }

    @Override
    public byte getParam2() {
        return 0;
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
        return 0;
    }

    @Override
    void setResult(boolean isSuc, ResponseMotor2kg responseMotor2kg) {
        if (isSuc) {
            // The mask stops sign extension; without it a byte of 0xC8 would become -56.
            int hnibble = responseMotor2kg.getParam3() & 0xFF;
            int lnibble = responseMotor2kg.getParam4() & 0xFF;
            // The high byte comes from param3 and the low byte from param4; for example 0x01 and
            // 0x2C give 300.
            int degree = (hnibble << 8) | lnibble;
            Log.d(TAG, "setResult() degree: " + degree);
            if (degree < MotorConstants.MIN_DEGREE || degree > MotorConstants.MAX_DEGREE) {
                isSuc = false;
                Log.e(TAG, "setResult() degree: " + degree + " is abnormal");
            }
            if (isSuc) {
                setResult(degree);
            }
        }
        if (!isSuc) {
            setResult(MotorConstants.ERROR_CODE);
        }
    }
}
