/*
 * Operation with command code 1 for one motor id. The first parameter is 0xFF and the other three
 * are zero, with a run time of 0 ms. Its Boolean result mirrors the success flag and ignores the
 * response contents.
 */
package com.alderen.ip.ctrl_motor.op;

import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

public class StopMotor2kgOp extends BaseOp<Boolean> {
    private final byte mMotorId;

    public StopMotor2kgOp(byte motorId) {
        mMotorId = motorId;
    }

    @Override
    public byte getCmd() {
        return 1;
    }

    @Override
    public byte getMotorId() {
        return mMotorId;
    }

    @Override
    public byte getParam1() {
        return (byte) 0xFF;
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
