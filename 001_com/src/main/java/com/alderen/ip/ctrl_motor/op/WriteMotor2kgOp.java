/*
 * Builds a position command for one motor: the constructor clamps the target degree and the run
 * time once, and the BaseOp getters then expose them as a command byte, the motor id and four
 * parameter bytes. Degree limits live in static tables shared by every instance and are replaced
 * through setMinDegrees/setMaxDegrees, so those calls affect only ops constructed afterwards.
 * setResult forwards only the success flag.
 */
package com.alderen.ip.ctrl_motor.op;

import android.support.annotation.NonNull;

import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.log.LogUtils;

public class WriteMotor2kgOp extends BaseOp<Boolean> {
    private static final String TAG = "WriteMotor2kgOp";
    private final byte mMotorId;
    private final int mDegree;
    private final long mRunTimeMilli;

    /**
     * Per-motor degree limits indexed by motorId - 1, so motor 1 uses entry 0; e.g. motor 2
     * accepts 110 to 130. The arrays are final but their entries are overwritten by the setters.
     */
    private static final int[] MIN_DEGREE = {30, 110, 30, 110, 50, 50, 110, 50, 50, 110, 110, 100, 70, 100};
    private static final int[] MAX_DEGREE = {210, 130, 210, 130, 190, 190, 130, 190, 190, 130, 130, 125, 170, 140};
    /**
     * A requested degree equal to this value is passed through without clamping.
     */
    private static final int KEEP_DEGREE = 480;
    /**
     * Offset added to the relative degrees given to setMinDegrees/setMaxDegrees.
     */
    private static final int RELATIVE_ZERO_DEGREE = 120;


    /**
     * Converts limits relative to RELATIVE_ZERO_DEGREE into absolute ones, writing from index 0;
     * e.g. -90 becomes 30. A length other than 7 is logged, but the loop still runs over every
     * given entry.
     */
    public static void setMinDegrees(@NonNull int[] minDegrees) {
        if (minDegrees.length != 7) {
            LogUtils.e(TAG, "setMinDegrees() fail for minDegrees length is " + minDegrees.length + ", it should be 7.");
        }

        // given degrees are relative to RELATIVE_ZERO_DEGREE
        for (int i = 0; i < minDegrees.length; i++) {
            MIN_DEGREE[i] = minDegrees[i] + RELATIVE_ZERO_DEGREE;
        }
    }

    /**
     * Same relative-to-absolute conversion for the upper limits; e.g. 90 becomes 210.
     */
    public static void setMaxDegrees(@NonNull int[] maxDegrees) {
        if (maxDegrees.length != 7) {
            LogUtils.e(TAG, "setMaxDegrees() fail for maxDegrees length is " + maxDegrees.length + ", it should be 7.");
        }
        for (int i = 0; i < maxDegrees.length; i++) {
            MAX_DEGREE[i] = maxDegrees[i] + RELATIVE_ZERO_DEGREE;
        }

    }

    /**
     * Clamps degree into [MIN_DEGREE, MAX_DEGREE] of the 1-based motorId and logs when it clamps;
     * e.g. motor 1 with 250 yields 210. KEEP_DEGREE is checked first, so it is never clamped.
     */
    private int getDegree(byte motorId, int degree) {
        if (degree == KEEP_DEGREE) {
            LogUtils.d(TAG, "getDegree() motorId: " + motorId + ", degree: " + degree + " is keep degree");
            return degree;
        }
         if (degree < MIN_DEGREE[motorId - 1]) {
            LogUtils.e(TAG, "getDegree() motorId: " + motorId + ", degree: " + degree + " is less than " + MIN_DEGREE[motorId - 1]);
            return MIN_DEGREE[motorId - 1];
        }
        if (degree > MAX_DEGREE[motorId - 1]) {
            LogUtils.e(TAG, "getDegree() motorId: " + motorId + ", degree: " + degree + " is larger than " + MAX_DEGREE[motorId - 1]);
            return MAX_DEGREE[motorId - 1];
        }
        return degree;
    }

    /**
     * The upper bound 255 * 20 = 5100 ms is the largest time getParam2 can carry as one unsigned
     * byte of 20 ms units.
     */
    private long getRuntime(long runTimeMilli) {
        final long minRuntime = 0;
        final long maxRuntime = 255 * 20;

        if (runTimeMilli < minRuntime) {
            LogUtils.e(TAG, "getRuntime() runTimeMilli: " + runTimeMilli + " is less than " + minRuntime);
            return minRuntime;
        }
        if (runTimeMilli > maxRuntime) {
            LogUtils.e(TAG, "getRuntime() runTimeMilli: " + runTimeMilli + " is larger than " + maxRuntime);
            return maxRuntime;
        }
        return runTimeMilli;
    }

    public WriteMotor2kgOp(byte motorId, int degree, long runTimeMilli) {
        mMotorId =  motorId;
        mDegree = getDegree(motorId, degree);
        mRunTimeMilli = getRuntime(runTimeMilli);

        LogUtils.i(TAG, "motorId: " + motorId + ", degree: " + mDegree + ", runTimeMilli: " + mRunTimeMilli);
    }

    public int getDegree() {
        return mDegree;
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
        // Only the low 8 bits are sent: 210 goes out as 0xD2, and KEEP_DEGREE 480 as 0xE0.
        return (byte)mDegree;
    }

    // run time is sent in rounded units of 20 ms
    @Override
    public byte getParam2() {
        // Adding 10 rounds to nearest: 1009 ms gives 50 and 1010 gives 51; the clamped maximum
        // 5100 gives 255, carried as 0xFF.
        return (byte)((mRunTimeMilli + 10) / 20);
    }

    @Override
    public byte getParam3() {
        return 0;
    }

    @Override
    public byte getParam4() {
        return 0;
    }

    /**
     * Returns the clamped milliseconds, not the rounded 20 ms count sent in param2.
     */
    @Override
    long getRunTimeMilli() {
        return mRunTimeMilli;
    }

    /**
     * The response's parameter bytes are not read; only isSuc reaches the base result.
     */
    @Override
    void setResult(boolean isSuc, ResponseMotor2kg responseMotor2kg) {
        setResult(isSuc);
    }
}
