/*
 * Runs a single sequence against motor 0x05 on a background thread: read the current degree,
 * derive a target 40 degrees away from it, then execute an enter-read-mode op and log whether it
 * succeeded. There is no stop flag; the thread ends after one pass.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.op.EnterReadMode2kgOp;
import com.alderen.ip.ctrl_motor.op.ReadMotor2kgOp;

import static com.alderen.ip.ctrl_motor.constants.MotorConstants.ERROR_CODE;

public class TestWriteMotor2kgExecutor {

    private final static String TAG = "TestWriteMotor2kg";

    private TestWriteMotor2kgExecutor() {
    }

    public static TestWriteMotor2kgExecutor get() {
        return TestWriteMotor2kgExecutor.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TestWriteMotor2kgExecutor INSTANCE = new TestWriteMotor2kgExecutor();
    }

    public void start() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                OpExecutor opExecutor = OpExecutor.get();
                final byte motorId = 0x05;

                // read degree
                ReadMotor2kgOp readMotor2kgOp = new ReadMotor2kgOp(motorId);
                int degree = opExecutor.executeOpSync(readMotor2kgOp);
                Log.i(TAG, "degree: " + degree);
                // A failed read ends the thread before the enter-read-mode op is sent.
                if (degree == ERROR_CODE) {
                    Log.e(TAG, "degree is -1");
                    return;
                }
                // Moves down when above 120, otherwise up: a degree of 200 gives 160, 120 gives
                // 160, and 30 gives 70.
                int targetDegree = (degree > 120) ? (degree - 40) : (degree + 40);
                Log.i(TAG, "targetDegree: " + targetDegree);

                // enter read mode
                EnterReadMode2kgOp enterReadMode2kgOp = new EnterReadMode2kgOp(motorId);
                // For this op, executeOpSync returns a boolean success flag.
                boolean isSuc = opExecutor.executeOpSync(enterReadMode2kgOp);
                Log.e(TAG, "isSuc: " + isSuc);

            }
        };
        thread.start();
    }
}
