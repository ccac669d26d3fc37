/*
 * Two angle-read modes; MotorArgs.setReadMode stores intValue, 0 or 1.
 */
package com.calrorex.control;

/**
 * 电机角度读取模式
 */
public enum ReadMode {
    ACDUMP(0),//减速
    NOACDUMP(1);//不减速

    public int intValue;

    ReadMode(int intValue) {
        this.intValue = intValue;
    }
}
