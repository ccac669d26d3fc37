/*
 * Sends cmd 0x03 with all-zero params and returns the current value from reply params 3-4. These
 * are read as a big-endian unsigned 16-bit number that must lie in 0..360. Any failure or
 * out-of-range value gives -1, which cannot be a valid reading.
 */
package com.alderen.ip.ctrl_motor.op;

import android.util.Log;

import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.log.LogUtils;

public class ReadMotorCurrent2kgOp extends BaseOp<Integer> {

    private static final String TAG = "ReadMotorTarget2kgOp";

    private final byte mMotorId;

    public ReadMotorCurrent2kgOp(byte motorId) {
        mMotorId = motorId;
    }

    @Override
    public byte getCmd() {
        return 0x03;
    }

    @Override
    public byte getMotorId() {
        return mMotorId;
    }

    @Override
    public byte getParam1() {
        return 0x00;
    }

    @Override
    public byte getParam2() {
        return 0x00;
    }

    @Override
    public byte getParam3() {
        return 0x00;
    }

    @Override
    public byte getParam4() {
        return 0x00;
    }

    @Override
    long getRunTimeMilli() {
        return 0;
    }

    @Override
    void setResult(boolean isSuc, ResponseMotor2kg responseMotor2kg) {
        if (isSuc) {
            // Example: params 0x01 and 0x2C give 300. Params 0x01 and 0x69 give 361, which is out
            // of range, so the result is -1.
            int degree = ((responseMotor2kg.getParam3() & 0x00FF) << 8) | (responseMotor2kg.getParam4() & 0x00FF);
            LogUtils.d(TAG, "setResult() degree: " + degree);
            if (degree < 0 || degree > 360) {
                isSuc = false;
                Log.e(TAG, "setResult() degree: " + degree + " is abnormal");
            }

            if (isSuc) {
                setResult(degree);
            }
        }
        // Covers both a failed reply and an out-of-range value, so exactly one result is set.
        if (!isSuc) {
            setResult(-1);
        }
    }
}
