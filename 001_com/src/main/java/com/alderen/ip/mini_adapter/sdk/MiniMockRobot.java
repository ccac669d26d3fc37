/*
 * Simulates the robot in memory as a MiniRobot, keeping an open flag and, for each motor id, a
 * read-mode code and the last written degree. Enter calls mark motors in read mode, while writes,
 * stops and exit calls mark them out. Reads return the stored degrees. Every call that returns a
 * status reports 0, and the infrared distance is a fixed 1500. One shared instance comes from
 * get().
 */
package com.alderen.ip.mini_adapter.sdk;

import com.alderen.ip.log.LogUtils;

import java.io.IOException;
import java.util.Arrays;

import static com.alderen.ip.mini_adapter.constatns.MiniAdapterConstants.MOTOR_COUNT;

@SuppressWarnings("unused")
class MiniMockRobot extends MiniRobot {

    private final static String TAG = "mini-adapter: " + MiniMockRobot.class.getSimpleName();

    /**
     * Only open() and close() change this flag and only isOpened() reads it, so reads and writes
     * work while the robot is closed.
     */
    private volatile boolean mIsOpened = false;

    private static final int MOTOR_READ_MODE_UNKNOWN = 0;
    private static final int MOTOR_READ_MODE_TRUE = 1;
    private static final int MOTOR_READ_MODE_FALSE = -1;
    /**
     * Indexed from 0 with one entry per motor; setDegreeOffsets accepts exactly MOTOR_COUNT
     * values.
     */
    private final int[] _degreeOffsets = new int[MOTOR_COUNT];
    /**
     * Indexed by motor id from 1 to MOTOR_COUNT and holds one of the three codes above; the
     * constructor leaves slot 0 at 0, the unknown code.
     */
    private final int[] _motorsMode = new int[MOTOR_COUNT + 1];
    /**
     * Last degree written for each motor id, in the same 1-based layout; a motor never written
     * reads back 0.
     */
    private final int[] mMotorDeg = new int[MOTOR_COUNT + 1];
    /**
     * Every motor starts out of read mode, so getMotorMode(1) returns -1 before any other call.
     */
    private MiniMockRobot() {
        for (int i=1; i<=MOTOR_COUNT; i++) {
            _motorsMode[i] = MOTOR_READ_MODE_FALSE;
        }
    }

    public static MiniMockRobot get() {
        // The holder class creates INSTANCE on the first get() call, and class initialisation runs
        // that creation only once.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MiniMockRobot INSTANCE = new MiniMockRobot();
    }

    /**
     * A status of 0 stores the requested state and any other value marks the motor unknown; every
     * caller here passes 0.
     */
    private void setMotorReadMode(int ret, int motorId, boolean enterReadMode) {
        LogUtils.d(TAG, "setMotorReadMode() ret: " + ret + ", motorId: " + motorId + ", enterReadMode: " + enterReadMode);
        if (ret == 0) {
            _motorsMode[motorId] = enterReadMode ? MOTOR_READ_MODE_TRUE : MOTOR_READ_MODE_FALSE;
        }
        else {
            _motorsMode[motorId] = MOTOR_READ_MODE_UNKNOWN;
        }
    }

    private void setMotorsReadMode(int ret, int[] motorsId, boolean enterReadMode) {
        LogUtils.d(TAG, "setMotorsReadMode() ret: " + ret + ", motorsId: " + Arrays.toString(motorsId) + ", enterReadMode: " + enterReadMode);
        // Ids are updated in turn, so an id outside 0..MOTOR_COUNT throws
        // ArrayIndexOutOfBoundsException part way through, after the earlier ids have already
        // changed.
        for (int i = 0; i < motorsId.length; i++) {
            if (ret == 0) {
                _motorsMode[motorsId[i]] = enterReadMode ? MOTOR_READ_MODE_TRUE : MOTOR_READ_MODE_FALSE;
            }
            else {
                _motorsMode[motorsId[i]] = MOTOR_READ_MODE_UNKNOWN;
            }
        }
    }

    @Override
    public int getMotorMode(int motorId) {
        int readMode = _motorsMode[motorId];
        LogUtils.d(TAG, "getMotorMode() motorId: " + motorId + ", readMode: " + readMode);
        return readMode;
    }

    private void getMotorsMode(int[] motorsId, int[] motorsMode) {
        // Fills the caller's motorsMode array in the order of motorsId, so it must be at least as
        // long as motorsId.
        for (int i = 0; i < motorsId.length; i++) {
            motorsMode[i] = _motorsMode[motorsId[i]];
        }
        LogUtils.d(TAG, "getMotorsMode() motorsId: " + Arrays.toString(motorsId) + ", motorsMode: " + Arrays.toString(motorsMode));
    }

    @Override
    public synchronized boolean isOpened() {
        return mIsOpened;
    }

    @Override
    public synchronized void open() throws IOException {
        LogUtils.d(TAG, "open()");
        mIsOpened = true;
    }

    @Override
    public synchronized void close() {
        LogUtils.d(TAG, "close()");
        mIsOpened = false;
    }

    @Override
    public void setDegreeOffsets(int[] degreeOffsets) {
        // Any length other than MOTOR_COUNT, such as 13 or 15 values, is rejected before the copy,
        // so a failed call leaves the stored offsets unchanged.
        if (degreeOffsets.length != MOTOR_COUNT) {
            throw new IllegalArgumentException("setDegreeOffsets() degreeOffsets: " + Arrays.toString(degreeOffsets));
        }
        System.arraycopy(degreeOffsets, 0, _degreeOffsets, 0, MOTOR_COUNT);
        LogUtils.d(TAG, "setDegreeOffsets() degreeOffsets: " + Arrays.toString(degreeOffsets));
    }

    @Override
    public int[] getDegreeOffsets() {
        // Returns the stored array itself, so changes the caller makes alter the offsets kept
        // here.
        return _degreeOffsets;
    }

    @Override
    public synchronized int enterReadMode(int motorId) {
        // The simulated hardware succeeds, so the motor enters read mode; the literal 0 returned
        // equals ret.
        int ret = 0;
        setMotorReadMode(ret, motorId, true);
        LogUtils.d(TAG, "enterReadMode() motorId: " + motorId + ", ret: " + ret);
        return 0;
    }

    @Override
    public synchronized int enterReadModes(int[] motorsId) {
        int ret = 0;
        setMotorsReadMode(ret, motorsId, true);
        LogUtils.d(TAG, "enterReadModes() motorsId: " + Arrays.toString(motorsId) + ", ret: " + ret);
        return 0;
    }

    @Override
    public synchronized int exitReadMode(int motorId) {
        int ret = 0;
        setMotorReadMode(ret, motorId, false);
        LogUtils.d(TAG, "exitReadMode() motorId: " + motorId + ", ret: " + ret);
        return ret;
    }

    @Override
    public synchronized int exitReadModes(int[] motorsId) {
        int ret = 0;
        setMotorsReadMode(ret, motorsId, false);
        LogUtils.d(TAG, "exitReadModes() motorsId: " + Arrays.toString(motorsId) + ", ret: " + ret);
        return ret;
    }

    @Override
    public synchronized int readInfraredDistance() {
        // A fixed simulated reading; no sensor state is kept.
        int value = 1500;
        LogUtils.d(TAG, "readInfraredDistance() value: " + value);
        return value;
    }

    @Override
    public synchronized int readMotor(int motorId) {
        // Returns the last value from writeMotor or writeMotors with no degree offset applied.
        int motorDeg = mMotorDeg[motorId];
        LogUtils.d(TAG, "readMotor() motorId: " + motorId + ", motorDeg: " + motorDeg);
        return motorDeg;
    }

    @Override
    public synchronized int[] readMotors(int[] motorsId) {
        int size = motorsId.length;
        int[] motorsDeg = new int[size];
        for (int i = 0; i < size; i++) {
            motorsDeg[i] = mMotorDeg[motorsId[i]];
        }
        LogUtils.d(TAG, "readMotors() motorsId: " + Arrays.toString(motorsId) + ", motorsDeg: " + Arrays.toString(motorsDeg));
        return motorsDeg;
    }

    @Override
    public synchronized int writeMotor(int motorId, int motorDeg, int runtime) {
        // The target is stored at once whatever runtime is, so a following readMotor sees it
        // immediately.
        mMotorDeg[motorId] = motorDeg;

        int ret = 0;
        // Writing marks the motor out of read mode, with the same effect as exitReadMode.
        setMotorReadMode(ret, motorId, false);

        LogUtils.d(TAG, "writeMotor() motorId: " + motorId + ", motorDeg: " + motorDeg + ", runtime: " + runtime + ", ret: " + ret);
        return ret;
    }

    @Override
    public synchronized int writeMotors(int[] motorsId, int[] motorsDeg, int runtime) {
        int size = motorsId.length;
        // Ids and degrees are paired by position; motorsDeg must be at least as long as motorsId,
        // and any extra degrees are ignored.
        for (int i = 0; i < size; i++) {
            mMotorDeg[motorsId[i]] = motorsDeg[i];
        }

        int ret = 0;
        setMotorsReadMode(ret, motorsId, false);

        LogUtils.d(TAG, "writeMotors() motorsId: " + Arrays.toString(motorsId) + ", motorsDeg: " + Arrays.toString(motorsDeg) + ", runtime: " + runtime + ", ret: " + ret);
        return ret;
    }

    @Override
    public synchronized int stopMotor(int motorId) {
        int ret = 0;
        // Stopping leaves the stored degree unchanged and only marks the motor out of read mode.
        setMotorReadMode(ret, motorId, false);
        LogUtils.d(TAG, "stopMotor() motorId: " + motorId + ", ret: " + ret);
        return ret;
    }

    @Override
    public synchronized int stopMotors(int[] motorsId) {
        int ret = 0;
        setMotorsReadMode(ret, motorsId, false);
        LogUtils.d(TAG, "stopMotor() motorsId: " + Arrays.toString(motorsId) + ", ret: " + ret);
        return ret;
    }

    @Override
    public synchronized int clearMotorProtect(int motorId) {
        int ret = 0;
        LogUtils.d(TAG, "clearMotorProtect() motorId: " + motorId + ", ret: " + ret);
        return ret;
    }

    @Override
    public synchronized int[] clearMotorsProtect(int[] motorsId) {
        LogUtils.d(TAG, "clearMotorsProtect() motorsId: " + Arrays.toString(motorsId));
        // A zero-filled array gives one 0 status for each requested motor.
        return new int[motorsId.length];
    }

    @Override
    public synchronized int getReadMode(int motorId) {
        // Delegates to getMotorMode, so the result is 1, -1 or 0 for in read mode, out of read
        // mode or unknown.
        int readMode = getMotorMode(motorId);
        LogUtils.i(TAG, "getReadMode() motorId: " + motorId + ", readMode: " + readMode);
        return readMode;
    }

    @Override
    public synchronized void getReadModes(final int[] motorsId, int[] motorsMode) {
        getMotorsMode(motorsId, motorsMode);
        LogUtils.i(TAG, "getReadModes() motorsId: " + Arrays.toString(motorsId) + ", motorsMode: " + Arrays.toString(motorsMode));
    }
}
