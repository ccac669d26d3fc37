/*
 * Sends cmd 0x06 with param1 0xF0 and the other params zero to the given motor. The result is
 * simply whether the reply was valid and successful; the reply's params are not read. With a run
 * time of 0, completion is scheduled with no delay.
 */
package com.alderen.ip.ctrl_motor.op;

import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.log.LogUtils;

public class ClearMotorProtect2kgOp extends BaseOp<Boolean> {

    private static final String TAG = "ClearMotorProtect2kgOp";

    private final byte mMotorId;

    public ClearMotorProtect2kgOp(byte motorId) {
        mMotorId = motorId;
    }

    @Override
    public byte getCmd() {
        return 0x06;
    }

    @Override
    public byte getMotorId() {
        return mMotorId;
    }

    @Override
    public byte getParam1() {
        return (byte) 0xF0;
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
        LogUtils.e(TAG, "setResult() isSuc: " + isSuc);
        // Boxes isSuc into the Boolean result. This is also the path taken when the reply is null
        // after an error or cancel.
        setResult(isSuc);
    }
}
