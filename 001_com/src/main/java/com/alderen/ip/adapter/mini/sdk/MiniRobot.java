/*
 * Singleton wrapper over the ControlHandle motor API for 14 motors, numbered 1 to 14. It tracks
 * whether the controller is open and turns motor operations into single calls that return
 * ControlHandle's result. Any exception during a motor call is logged and reported as -1. Small
 * reusable arrays carry one motor id or one MotorArgs into array-taking calls, and the
 * synchronized methods keep them from being shared between threads mid-call.
 */
package com.alderen.ip.adapter.mini.sdk;

import android.util.Log;

import com.alderen.ip.adapter.mini.utils.LogUtils;
import com.calrorex.control.ControlHandle;
import com.calrorex.control.MotorArgs;
import com.calrorex.control.ReadMode;
import com.calrorex.control.RunMode;

import java.io.IOException;
import java.util.Arrays;

public class MiniRobot {
    private static final String TAG = "Mini-MiniRobot";

    private static final int MOTOR_COUNT = 14;

    private final int[] unlockMotorId = new int[1];
    /**
     * Indexed directly by motor id, so slot 0 stays null; writeMotor(0, ...) hits a
     * NullPointerException and writeMotor(15, ...) an index error, and both are caught and return
     * -1.
     */
    private final MotorArgs[] motorArgs = new MotorArgs[15];
    private final MotorArgs[] motorArg = new MotorArgs[1];

    /**
     * Read mode passed to every readAngleById() call.
     */
    private final int MOTOR_READ_MODE = ReadMode.NOACDUMP.intValue;

    /**
     * Per-motor angle offsets, one for each of the 14 motors; they are only stored and returned by
     * the setter and getter below.
     */
    private final int[] degreeOffsets = new int[MOTOR_COUNT];

    private volatile boolean mIsOpened = false; // 是否打开

    /**
     * Holder idiom: the JVM creates the instance on the first get() call, once and thread-safely.
     */
    private static class SingletonHolder {
        private static final MiniRobot INSTANCE = new MiniRobot();
    }

    public static MiniRobot get() {
        return SingletonHolder.INSTANCE;
    }

    private MiniRobot() {
        // Each motor gets one reusable MotorArgs, set up once so that every later move interrupts
        // the current one and runs linearly.
        for (int i = 1; i <= MOTOR_COUNT; i++) {
            motorArgs[i] = new MotorArgs(i);
            motorArgs[i].setInterrupted(true);//中断当前命令，去执行新的命令
            motorArgs[i].setRunMode(RunMode.LINEAR);
        }
    }

    /**
     * 是否打开
     */
    public synchronized boolean isOpened() {
        return mIsOpened;
    }

    public synchronized void open() throws IOException {
        LogUtils.d(TAG, "open()");
        // A non-zero result is treated as failure, so mIsOpened stays false and the caller gets an
        // IOException.
        int ret = ControlHandle.open();
        if (ret != 0) {
            Log.e(TAG, "open() fail");

            throw new IOException("Fail to open()");
        }

        LogUtils.i(TAG, "open() suc");

        mIsOpened = true;
    }

    /**
     * 关闭
     */
    public synchronized void close() {
        LogUtils.d(TAG, "close() isOpened: " + mIsOpened);
        // ControlHandle.close() is called only while open, so repeated close() calls just log.
        if (mIsOpened) {
            ControlHandle.close();
            mIsOpened=false;

            LogUtils.i(TAG, "close() suc");
        }
    }

    /**
     * 设置 舵机 角度偏移
     */
    public void setDegreeOffsets(int[] degreeOffsets) {
        if (degreeOffsets.length != MOTOR_COUNT) {
            throw new IllegalArgumentException("setDegreeOffsets() degreeOffsets: " + Arrays.toString(degreeOffsets));
        }

        System.arraycopy(degreeOffsets, 0, this.degreeOffsets, 0, MOTOR_COUNT);

        LogUtils.d(TAG, "setDegreeOffsets() degreeOffsets: " + Arrays.toString(degreeOffsets));
    }

    /**
     * 获取 舵机 角度偏移
     */
    public int[] getDegreeOffsets() {
        // Returns the internal array itself, so changes the caller makes to it change the stored
        // offsets.
        return degreeOffsets;
    }

    @Override
    protected void finalize() throws Throwable {
        close();

        super.finalize();
    }

    /**
     * Enter read mode by unlocking the motor.
     */
    public synchronized int enterReadMode(int motorId) {
        unlockMotorId[0] = motorId;
        try {
            int ret = ControlHandle.unlockMotor(unlockMotorId);
            LogUtils.i(TAG, "enterReadMode() motorId: " + motorId + ", ret: " + ret);

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "enterReadMode() Exception: " + e.getCause());

            return -1;
        }
    }

    /**
     * Read motor-state, return motorDeg.
     */
    public synchronized int readMotor(int motorId) {
        try {
            LogUtils.i(TAG, "readMotor() motorId: " + motorId);
            // Returns the angle ControlHandle reports, or -1 if the call throws.
            int motorDeg = ControlHandle.readAngleById(motorId, MOTOR_READ_MODE);
            LogUtils.i(TAG, "readMotor() motorId: " + motorId + ", motorDeg: " + motorDeg);

            return motorDeg;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "readMotor() Exception: " + e.getCause());

            return -1;
        }
    }

    /**
     * Write motor.
     */
    public synchronized int writeMotor(int motorId, int motorDeg, int runtime) {
        unlockMotorId[0] = motorId;

        try {
            // Protection is cleared first, and its result is only logged; the move goes ahead even
            // if clearing fails.
            int ret = clearMotorProtect(motorId);
            LogUtils.i(TAG, "writeMotor() motorId: " + motorId + " clear motor protect, ret: " + ret);

            // The shared MotorArgs for this motor is changed in place, so its angle and run time
            // stay set until the next write.
            motorArgs[motorId].setAngle(motorDeg);
            motorArgs[motorId].setRunTime(runtime);

            // moveToAngle() takes an array, so this single-slot array carries just the one motor's
            // arguments.
            motorArg[0] = motorArgs[motorId];
            ret = ControlHandle.moveToAngle(motorArg);

            LogUtils.i(TAG, "writeMotor() motorId: " + motorId + ", motorDeg: " + motorDeg + ", ret: " + ret);

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "writeMotor() Exception: " + e.getCause());

            return -1;
        }
    }

    /**
     * Stop motor by locking it.
     */
    public synchronized int stopMotor(int motorId) {
        unlockMotorId[0] = motorId;
        try {
            // Locking the motor is what stops it; the same one-slot id array used for unlocking is
            // reused here.
            int ret = ControlHandle.lockMotor(unlockMotorId);
            LogUtils.i(TAG, "stopMotor() motorId: " + motorId + ", ret: " + ret);

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "stopMotor() Exception: " + e.getCause());

            return -1;
        }
    }

    /**
     * Clear Motor protect.
     */
    public synchronized int clearMotorProtect(int motorId) {
        try {
            int ret = ControlHandle.clearProtectFlagById(motorId);
            LogUtils.i(TAG, "clearMotorProtect() motorId: " + motorId + ", ret: " + ret);

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "clearMotorProtect() Exception: " + e.getCause());

            return -1;
        }
    }
}
