/*
 * Exercises a serial port directly. start() opens a SerialPortUtil constructed with 1000000 and,
 * only if that succeeds, starts two threads. One logs every non-empty read as hex, and the other
 * writes a fixed-shape 10-byte frame for a random motor id every 20 ms. Both threads share the
 * port and the volatile stop flag, and both exit once stop() sets it.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.utils.HexUtils;
import com.alderen.ip.serial.util.SerialPortUtil;

import java.io.IOException;
import java.util.Random;

public class TestExecutor2 {
    private static final String TAG = "TestExecutor2";

    private volatile boolean mIsStopped;

    private TestExecutor2() {
    }

    public static TestExecutor2 get() {
        return TestExecutor2.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TestExecutor2 INSTANCE = new TestExecutor2();
    }

    public void start() {
        mIsStopped = false;
        SerialPortUtil serialPortUtil = new SerialPortUtil(1000000);
        try {
            serialPortUtil.open();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "can't open serial port");
            // On open failure no thread is started, so stop() has nothing to end.
            return;
        }

        new Thread() {
            @Override
            public void run() {
                byte[] buf = new byte[64];
                while (!mIsStopped) {
                    try {
                        int bytes = serialPortUtil.read(buf);
                        if (bytes != 0) {
                            Log.i(TAG, "read: " + HexUtils.bytes2HexString(buf, 0, bytes));
                        }
                    } catch (IOException e) {
                        // Read errors are printed and the loop retries at once, with no delay.
                        e.printStackTrace();
                    }
                }
            }
        }.start();

        Random random = new Random();

        new Thread() {
            @Override
            public void run() {
                while (!mIsStopped) {
                    // nextInt(7) yields 0 to 6 inclusive.
                    int motorId = random.nextInt(7);
                    // Byte 8 is motorId + 3, the sum of bytes 2 through 7; for motorId 4 the frame
                    // is FA AF 04 03 00 00 00 00 07 ED.
                    byte[] request = new byte[]{(byte) 0xFA, (byte) 0xAF, (byte) motorId, (byte) 3, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) (motorId + 3), (byte) 0xED};
                    try {
                        serialPortUtil.write(request);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public void stop() {
        mIsStopped = true;
    }

}
