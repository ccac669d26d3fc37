/*
 * Operation with command code 2 for one motor id. All four parameters are zero and the run time is
 * 0 ms. Its Boolean result is only the success flag passed to setResult, and the response contents
 * are not read.
 */
package com.alderen.ip.ctrl_motor.op;

import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

public class EnterReadMode2kgOp extends BaseOp<Boolean> {
    private final byte mMotorId;

    public EnterReadMode2kgOp(byte motorId) {
        mMotorId = motorId;
    }

    @Override
    public byte getCmd() {
        return 2;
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
        setResult(Boolean.valueOf(isSuc));
    }
}
