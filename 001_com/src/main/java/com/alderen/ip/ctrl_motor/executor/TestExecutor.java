/*
 * Runs a background stress loop that, every five seconds, sends the request from a
 * TempReadMotor2kgOp for motor 2 through the shared ReadWriteExecutor and checks the reply. Each
 * round opens the link if needed, then writes the request, reads the request, and reads and parses
 * the response. It then checks that the response is valid and successful, each step running only
 * if the previous one succeeded. Failures close the link, are counted per stage and are logged
 * with timing.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.op.TempReadMotor2kgOp;
import com.alderen.ip.ctrl_motor.protocol.RequestMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

import java.util.Random;

public class TestExecutor {
    /**
     * Written by stop() on the caller's thread and read by the loop thread, so volatile makes the
     * change visible to the loop without locking.
     */
    private volatile boolean mIsStopped;

    private TestExecutor() {
    }

    public static TestExecutor get() {
        return TestExecutor.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TestExecutor INSTANCE = new TestExecutor();
    }

    /**
     * Each call resets the flag and spawns a new thread, so two starts before a stop run two loops
     * that end together.
     */
    public void start() {
        mIsStopped = false;
        new Thread() {
            @Override
            public void run() {
                Random rand = new Random();
                int motorId = 2;
                TempReadMotor2kgOp op = new TempReadMotor2kgOp();
                RequestMotor2kg request = op.getRequest();
                byte[] buf = new byte[10];
                request.convert2request(buf);
                ResponseMotor2kg response = new ResponseMotor2kg();

                op.setMotorId((byte) motorId);

                int openFail = 0;
                // Starts at 1 and is incremented only on rounds where the link was open, so the
                // average computed as consume / count never divides by zero.
                int count = 1;
                int failWriteRequest = 0;
                int failReadRequest = 0;
                int failReadResponse = 0;
                int failInvalidResponse = 0;
                int failNotSucResponse = 0;

                long consume = 0;
                long _consume = 0;
                long start = 0;
                boolean isPrint = true;
                // The flag is checked once per round, so after stop() the current round still
                // finishes, including its five-second sleep.
                while (!mIsStopped) {
                    ReadWriteExecutor readWriteExecutor = ReadWriteExecutor.get();
                    boolean isOpened = readWriteExecutor.isOpened();
                    if (!isOpened) {
                        isOpened = readWriteExecutor.open();
                        if (!isOpened) {
                            Log.e("motor_test", "serial is opened fail");
                        }
                    }

                    if (isOpened) {
                        count++;
                        start = System.currentTimeMillis();
                        boolean isSuc = readWriteExecutor.writeRequest(request);
                        if (isSuc) {
                            isSuc = readWriteExecutor.readRequest();
                            if (isSuc) {
                                isSuc = readWriteExecutor.readResponse();
                                if (isSuc) {
                                    readWriteExecutor.parseResponse(response);
                                    if (!response.isValid()) {
                                        isSuc = false;
                                        isPrint = true;
                                        failInvalidResponse++;
                                        Log.e("motor_test", "serial read response invalid: " + failInvalidResponse + " time");
                                    }
                                    // The isSuc guard keeps an invalid response from also being
                                    // counted as not successful, so each failed round increments
                                    // exactly one counter.
                                    if (isSuc && !response.isSuc()) {
                                        isSuc = false;
                                        isPrint = true;
                                        failNotSucResponse++;
                                        Log.e("motor_test", "serial read response not suc: " + failNotSucResponse + " time");
                                    }
                                } else {
                                    isPrint = true;
                                    failReadResponse++;
                                    Log.e("motor_test", "serial read response fail: " + failReadResponse + " time");
                                }
                            } else {
                                isPrint = true;
                                failReadRequest++;
                                Log.e("motor_test", "serial read request fail: " + failReadRequest + " time");
                            }
                        } else {
                            isPrint = true;
                            failWriteRequest++;
                            Log.e("motor_test", "serial write request fail: " + failWriteRequest + " time");
                        }

                        // Closing after any failure sends the next round through open() again, so
                        // the link state left by a failed step is not reused.
                        if (!isSuc) {
                            Log.e("motor_test", "close serial for fail");
                            readWriteExecutor.close();
                        }

                        _consume = (System.currentTimeMillis() - start);
                        consume += _consume;
                    } else {
                        openFail++;
                    }
                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Every failed stage sets isPrint, so a failure is reported at the end of the
                    // same round; otherwise a summary appears when count is a multiple of 10000.
                    if (isPrint || count % 10000 == 0) {
                        isPrint = false;
                        Log.e("motor_test", "cur: " + _consume + " msavg: " + consume / count + " ms, openFail: " + openFail + ", count: " + count + ", failWriteRequest: " + failWriteRequest + ", failReadRequest: " + failReadRequest + ", failReadResponse: " + failReadResponse + ", failInvalidResponse: " + failInvalidResponse + ", failNotSucResponse: " + failNotSucResponse);
                        // The limit is only tested inside this block. For example, the eleventh
                        // write failure ends the thread without setting mIsStopped, and open
                        // failures never end it.
                        if (failInvalidResponse > 10 || failNotSucResponse > 10 || failReadRequest > 10 || failReadResponse > 10 || failWriteRequest > 10) {
                            break;
                        }
                    }
                }
            }
        }.start();
    }

    public void stop() {
        mIsStopped = true;
    }
}
