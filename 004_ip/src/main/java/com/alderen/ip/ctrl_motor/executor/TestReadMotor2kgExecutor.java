/*
 * Reads the degree of motor 0x05 over and over through OpExecutor.executeOpSync on a background
 * thread until stop() is called. Each result is logged, and a count of passes and failures is
 * logged after any failure and every 10000 passes.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.op.ReadMotor2kgOp;

import static com.alderen.ip.ctrl_motor.constants.MotorConstants.ERROR_CODE;

public class TestReadMotor2kgExecutor {

    private final static String TAG = "TestReadMotor2kg";

    private TestReadMotor2kgExecutor() {
    }

    public static TestReadMotor2kgExecutor get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TestReadMotor2kgExecutor INSTANCE = new TestReadMotor2kgExecutor();
    }

    /**
     * volatile so stop() called from another thread ends the loop.
     */
    private volatile boolean mIsStopped;

    public void start() {
        mIsStopped = false;
        Thread thread = new Thread() {
            @Override
            public void run() {
                int count = 0;
                int fail = 0;
                while (!mIsStopped) {
                    ++count;
                    OpExecutor opExecutor = OpExecutor.get();
                    // A new op is built for every pass.
                    ReadMotor2kgOp readMotor2kgOp = new ReadMotor2kgOp((byte)0x05);
                    int degree = opExecutor.executeOpSync(readMotor2kgOp);
                    Log.i(TAG, "degree: " + degree);
                    // Only a result equal to ERROR_CODE (-1) counts as a failure; any other degree
                    // counts as a pass.
                    boolean isFailed = degree == ERROR_CODE;
                    if (isFailed) {
                        ++fail;
                    }
                    if (isFailed || (count % 10000 == 0)) {
                        Log.e(TAG, "count: " + count + ", fail: " + fail);
                    }
                }
            }
        };
        thread.start();
    }

    public void stop() {
        mIsStopped = true;
    }
}
