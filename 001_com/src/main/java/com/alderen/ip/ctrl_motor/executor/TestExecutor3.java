/*
 * Polls motors 1 to 7 in turn through MotorUtil.getCurrentMotors, one id per call. It keeps the
 * latest reading of each motor in motorsDegree and counts readings of -121 as failures, both
 * overall and per motor. Every round logs the readings and timing, with an error-level summary on
 * failures and every 10000 rounds. The thread also stops itself once a single call takes more than
 * 100 ms.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.util.MotorUtil;

import java.util.Arrays;

public class TestExecutor3 {
    private static final String TAG = "TestExecutor3";

    private volatile boolean mIsStopped;

    private TestExecutor3() {
    }

    public static TestExecutor3 get() {
        return TestExecutor3.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TestExecutor3 INSTANCE = new TestExecutor3();
    }

    public void start() {
        mIsStopped = false;
        new Thread() {
            @Override
            public void run() {
                int count = 0;
                int fail = 0;

                int[] motorsId = {1, 2, 3, 4, 5, 6, 7};
                int[] failsId = new int[motorsId.length];
                int[] motorsDegree = new int[motorsId.length];

                long total = 0;

                int currentId = 0;
                while (!mIsStopped) {
                    boolean isFail = false;
                    long startTimestamp = System.currentTimeMillis();
                    // currentId runs 1 to 7 and wraps: after 7 it becomes 8, which equals length +
                    // 1, so it resets to 1. It indexes the arrays as currentId - 1.
                    currentId++;
                    if (currentId == motorsId.length + 1) {
                        currentId = 1;
                    }
                    int[] motorId = new int[]{currentId};
                    int[] motorDegree = new int[1];
                    MotorUtil.getCurrentMotors(motorId, motorDegree);
                    motorsDegree[currentId - 1] = motorDegree[0];
                    if (motorDegree[0] == -121) {
                        fail++;
                        failsId[currentId - 1]++;
                        isFail = true;
                    }
                    long consume = System.currentTimeMillis() - startTimestamp;
                    total += consume;

                    // The post-increment tests the old count, so the summary prints on the first
                    // round and every 10000 rounds after; count is already at least 1 for the
                    // average below.
                    if (count++ % 10000 == 0 || isFail) {
                        Log.e(TAG, "count: " + count + ", fail: " + fail + ", failsId: " + Arrays.toString(failsId));
                    }
                    Log.i(TAG, "degrees: " + Arrays.toString(motorsDegree));
                    Log.i(TAG, "count: " + count + ", fail: " + fail + ", consume: " + consume + ", avg: " + (total / count));
                    if (consume > 100) {
                        mIsStopped = true;
                    }
                }
            }
        }.start();
    }

    public void stop() {
        mIsStopped = true;
    }
}
