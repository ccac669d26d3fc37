/*
 * Loops without delay. Each round builds a new ReadMotorTarget2kgOp for motor 5 and runs it
 * synchronously through the OpExecutor singleton, whose result is cast to an int reading. A
 * reading of -1 counts as a failure. Each reading is logged, and the running totals are logged on
 * failure and every 10000 rounds until stop() sets the volatile flag.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.op.ReadMotorTarget2kgOp;

public class TestReadMotor2kgExecutor {
    private static final String TAG = "TestReadMotor2kg";

    private volatile boolean mIsStopped;

    private TestReadMotor2kgExecutor() {
    }

    public static TestReadMotor2kgExecutor get() {
        return TestReadMotor2kgExecutor.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TestReadMotor2kgExecutor INSTANCE = new TestReadMotor2kgExecutor();
    }

    public void start() {
        mIsStopped = false;
        new Thread() {
            @Override
            public void run() {
                int count = 0;
                int fail = 0;
                while (!mIsStopped) {
                    count++;
                    OpExecutor opExecutor = OpExecutor.get();
                    ReadMotorTarget2kgOp readMotorTarget2KgOp = new ReadMotorTarget2kgOp((byte) 5);
                    // The cast from the returned object to int needs an Integer result here.
                    int degree = (int) opExecutor.executeOpSync(readMotorTarget2KgOp);
                    Log.i(TAG, "degree: " + degree);
                    boolean isFailed = degree == -1;
                    if (isFailed) {
                        fail++;
                    }
                    if (isFailed || count % 10000 == 0) {
                        Log.e(TAG, "count: " + count + ", fail: " + fail);
                    }
                }
            }
        }.start();
    }

    public void stop() {
        mIsStopped = true;
    }
}
