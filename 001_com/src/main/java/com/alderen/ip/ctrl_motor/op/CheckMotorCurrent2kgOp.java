/*
 * Checks whether a motor has reached its target. It sends cmd 0x03 with all-zero params, reads two
 * big-endian unsigned 16-bit values from the reply, and compares them. Params 1-2 give the target
 * and params 3-4 give the current value. Each must lie in 0..360. The result is true only when the
 * two differ by at most DIFF_TOLERANCE. A run time of 0 schedules completion with no delay, and
 * only one retry is allowed.
 */
package com.alderen.ip.ctrl_motor.op;

import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.log.LogUtils;

public class CheckMotorCurrent2kgOp extends BaseOp<Boolean> {

    private static final String TAG = "CheckMotorCurrent2kgOp";

    private static final int DIFF_TOLERANCE = 3;// 偏差，+-3个单位

    private final byte mMotorId;

    public CheckMotorCurrent2kgOp(byte motorId) {
        mMotorId = motorId;
    }

    @Override
    public byte getCmd() {
        return 0x03;
    }

    @Override
    public byte getMotorId() {
        return mMotorId;
    }

    @Override
    public byte getParam1() {
        return 0x00;
    }

    @Override
    public byte getParam2() {
        return 0x00;
    }

    @Override
    public byte getParam3() {
        return 0x00;
    }

    @Override
    public byte getParam4() {
        return 0x00;
    }

    @Override
    long getRunTimeMilli() {
        return 0;
    }

    @Override
    public int getRetryTime() {
        return 1;
    }

    @Override
    void setResult(boolean isSuc, ResponseMotor2kg responseMotor2kg) {
        if (isSuc) {
            // Masking each byte with 0xFF stops sign extension. For example, params 0x01 and 0x2C
            // give 300.
            int degreeTarget = ((responseMotor2kg.getParam1() & 0x00FF) << 8) | (responseMotor2kg.getParam2() & 0x00FF);
            LogUtils.d(TAG, "setResult() degree: " + degreeTarget);
            if (degreeTarget < 0 || degreeTarget > 360) {
                isSuc = false;
                LogUtils.e(TAG, "setResult() degreeTarget: " + degreeTarget + " is abnormal");
            }

            int degreeCurrent = ((responseMotor2kg.getParam3() & 0x00FF) << 8) | (responseMotor2kg.getParam4() & 0x00FF);
            LogUtils.d(TAG, "setResult() degree: " + degreeCurrent);
            // Either value out of range, for example 0x01 0x70 = 368, forces false. Both values
            // are still logged.
            if (degreeCurrent < 0 || degreeCurrent > 360) {
                isSuc = false;
                LogUtils.e(TAG, "setResult() degreeCurrent: " + degreeCurrent + " is abnormal");
            }

            if (isSuc) {
                int diff = degreeCurrent - degreeTarget;
                // Example: target 90 and current 92 give diff 2, so the result is true. Current 94
                // gives diff 4, so the result is false.
                isSuc = Math.abs(diff) <= DIFF_TOLERANCE;
                setResult(isSuc);
                LogUtils.d(TAG, "diff: " + diff + ", suc: " + isSuc);
                return;
            }

        }
        // Covers both a failed reply and a range failure, so exactly one setResult(Boolean) call
        // happens on every path.
        if (!isSuc) {
            setResult(false);
        }
    }
}
