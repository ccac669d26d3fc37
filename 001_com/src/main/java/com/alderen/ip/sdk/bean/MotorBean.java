package com.alderen.ip.sdk.bean;

/**
 * What an app passes to MotorApi and MotorInstantApi: a motor, the degree to reach and the time
 * to reach it in.
 */
public class MotorBean {
    private int motorId;
    private int motorAbsoluteDegree;
    private int motorRunMilli;

    public int getMotorId() {
        return motorId;
    }

    public void setMotorId(int motorId) {
        this.motorId = motorId;
    }

    public int getMotorAbsoluteDegree() {
        return motorAbsoluteDegree;
    }

    public void setMotorAbsoluteDegree(int motorAbsoluteDegree) {
        this.motorAbsoluteDegree = motorAbsoluteDegree;
    }

    public int getMotorRunMilli() {
        return motorRunMilli;
    }

    public void setMotorRunMilli(int motorRunMilli) {
        this.motorRunMilli = motorRunMilli;
    }

    @Override
    public String toString() {
        return "{\"motorId\":" + motorId + ", \"motorAbsoluteDegree\":" + motorAbsoluteDegree
                + ", \"motorRunMilli\":" + motorRunMilli + "}";
    }
}
