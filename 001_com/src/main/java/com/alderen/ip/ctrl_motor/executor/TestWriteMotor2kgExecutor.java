/*
 * Runs one sequence on a new thread per start() call. It reads the current value of motor 5
 * through OpExecutor and derives a target 40 away from it. It then runs EnterReadMode2kgOp on the
 * same motor and logs its boolean result. There is no stop flag; the thread ends after the
 * sequence, or early when the read returns -1.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.op.EnterReadMode2kgOp;
import com.alderen.ip.ctrl_motor.op.ReadMotorTarget2kgOp;

public class TestWriteMotor2kgExecutor {
    private static final String TAG = "TestWriteMotor2kg";

    private TestWriteMotor2kgExecutor() {
    }

    public static TestWriteMotor2kgExecutor get() {
        return TestWriteMotor2kgExecutor.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TestWriteMotor2kgExecutor INSTANCE = new TestWriteMotor2kgExecutor();
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                OpExecutor opExecutor = OpExecutor.get();
                byte motorId = 5;
                ReadMotorTarget2kgOp readMotorTarget2KgOp = new ReadMotorTarget2kgOp(motorId);
                int degree = (int) opExecutor.executeOpSync(readMotorTarget2KgOp);
                Log.i(TAG, "degree: " + degree);
                if (degree == -1) {
                    Log.e(TAG, "degree is -1");
                    return;
                }
                int targetDegree;
                // A reading of 150 gives 110, while 120 or less adds 40, so 120 gives 160 and 100
                // gives 140.
                if (degree > 120) {
                    targetDegree = degree - 40;
                } else {
                    targetDegree = degree + 40;
                }
                Log.i(TAG, "targetDegree: " + targetDegree);

                EnterReadMode2kgOp enterReadMode2kgOp = new EnterReadMode2kgOp(motorId);
                // The result is cast to boolean, so the op must return a Boolean here.
                boolean isSuc = (boolean) opExecutor.executeOpSync(enterReadMode2kgOp);
                Log.e(TAG, "isSuc: " + isSuc);
            }
        }.start();
    }
}
