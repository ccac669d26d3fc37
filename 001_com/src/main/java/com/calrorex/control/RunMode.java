/*
 * Two motion profiles whose intValue MotorArgs.setRunMode stores. valueOf(int) maps a code back to
 * a constant, and any unknown code, such as 7, gives LINEAR.
 */
package com.calrorex.control;

/**
 * 电机角度运动模式
 */
public enum RunMode {
    LINEAR(0),//线性(默认)
    CURVE(1);//曲线

    public int intValue;

    RunMode(int intValue) {
        this.intValue = intValue;
    }


    public static RunMode valueOf(int value) {
        switch (value) {
            case 0:
                return LINEAR;
            case 1:
                return CURVE;
            default:
                return LINEAR;
        }
    }
}
