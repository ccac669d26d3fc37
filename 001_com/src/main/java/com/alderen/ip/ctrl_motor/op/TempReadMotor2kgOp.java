/*
 * Holds a motor id and builds a request with command 0xD4 for it, with all four parameters zero. A
 * response can be stored through setResponse. Unlike the BaseOp subclasses, it extends nothing and
 * builds its request directly.
 */
package com.alderen.ip.ctrl_motor.op;

import com.alderen.ip.ctrl_motor.protocol.RequestMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

public class TempReadMotor2kgOp {
    private byte motorId;
    private ResponseMotor2kg mResponseMotor2kg;

    public byte getMotorId() {
        return motorId;
    }

    public void setMotorId(byte motorId) {
        this.motorId = motorId;
    }

    public RequestMotor2kg getRequest() {
        // A new request is built on every call and takes the motor id current at that moment,
        // which is 0 if setMotorId was never called.
        RequestMotor2kg requestMotor2kg = new RequestMotor2kg();
        requestMotor2kg.setCmd((byte) 0xD4);
        requestMotor2kg.setMotorId(motorId);
        requestMotor2kg.setParam1((byte) 0);
        requestMotor2kg.setParam2((byte) 0);
        requestMotor2kg.setParam3((byte) 0);
        requestMotor2kg.setParam4((byte) 0);
        return requestMotor2kg;
    }

    public void setResponse(ResponseMotor2kg response) {
        mResponseMotor2kg = response;
    }
}
