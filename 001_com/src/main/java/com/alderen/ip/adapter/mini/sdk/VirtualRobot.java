/*
 * Keeps motor degrees in memory with no hardware behind it. open() and close() only flip a flag,
 * and each get or set reads or writes one slot of a per-motor array.
 */
package com.alderen.ip.adapter.mini.sdk;

import com.alderen.ip.adapter.mini.utils.LogUtils;

import java.io.IOException;

public class VirtualRobot {
    private static final String TAG = "Mini-VirtualRobot";

    private static final int MOTOR_COUNT = 14;

    private static class SingletonHolder {
        private static final VirtualRobot INSTANCE = new VirtualRobot();
    }

    public static VirtualRobot get() {
        return SingletonHolder.INSTANCE;
    }

    private VirtualRobot() {

    }

    /**
     * Sized MOTOR_COUNT + 1 so motor ids 1 to 14 index it directly; id 15 or more throws
     * ArrayIndexOutOfBoundsException, which is not caught.
     */
    private int[] mMotorDeg = new int[MOTOR_COUNT + 1];
    private volatile boolean mIsOpened = false;

    /**
     * 是否打开
     */
    public synchronized boolean isOpened() {
        return mIsOpened;
    }

    public synchronized void open() throws IOException {
        LogUtils.d(TAG, "open()");

        mIsOpened = true;
    }

    /**
     * 关闭
     */
    public synchronized void close() {
        LogUtils.d(TAG, "close()");

        mIsOpened = false;
    }

    /**
     * Read motor degree.
     */
    public int getMotorDeg(int motorId) {
        int motorDeg = mMotorDeg[motorId];
        LogUtils.i(TAG, "getMotorDeg() motorId: " + motorId + ", motorDeg: " + motorDeg);

        return motorDeg;
    }

    /**
     * Set motor degree.
     */
    public void setMotorDeg(int motorId, int motorDeg) {
        LogUtils.i(TAG, "setMotorDeg() motorId: " + motorId + ", motorDeg: " + motorDeg);

        mMotorDeg[motorId] = motorDeg;
    }

}
