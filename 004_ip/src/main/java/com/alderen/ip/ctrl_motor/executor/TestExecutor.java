/*
 * Stress-tests the raw serial exchange on a background thread. It builds one fixed request for
 * motor 0x05 from TempReadMotor2kgOp and sends it to ReadWriteExecutor directly in a loop until
 * stop() sets the volatile flag. Each pass opens the port if needed, then writes, reads back the
 * request, reads and parses the response, and checks its validity and status. It counts each kind
 * of failure separately and closes the port after any of them. A summary with the last and the
 * average pass time is logged after any failure and every 10000 passes.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.op.TempReadMotor2kgOp;
import com.alderen.ip.ctrl_motor.protocol.RequestMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

import static com.alderen.ip.ctrl_motor.constants.MotorConstants.REQUEST_SIZE;

public class TestExecutor {

    private TestExecutor() {
    }

    public static TestExecutor get() {
        return TestExecutor.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TestExecutor INSTANCE = new TestExecutor();
    }

    /**
     * volatile so the loop thread sees stop() called from another thread; every loop started by
     * start() reads this one flag.
     */
    private volatile boolean mIsStopped;

    /**
     * Each call starts a new thread; loops still running from earlier calls share the same
     * ReadWriteExecutor and flag.
     */
    public void start() {
        mIsStopped = false;

        TempReadMotor2kgOp tempReadMotor2kgOp = new TempReadMotor2kgOp();
        tempReadMotor2kgOp.setMotorId((byte) 0x05);
        final RequestMotor2kg request = tempReadMotor2kgOp.getRequest();
        byte[] dataSend = new byte[REQUEST_SIZE];
        request.convert2request(dataSend);

        // One response object is reused and reparsed on every pass.
        final ResponseMotor2kg response = new ResponseMotor2kg();

        // start thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                int openFail = 0;
                int count = 0;
                int failWriteRequest = 0;
                int failReadRequest = 0;
                int failReadResponse = 0;
                int failInvalidResponse = 0;
                int failNotSucResponse = 0;
                // consume sums pass times in ms for the average; _consume holds only the last
                // pass.
                long consume = 0;
                long _consume = 0;
                long start = 0;
                // Starts true so the first pass logs a summary.
                boolean print = true;
                while (!mIsStopped) {
                    ReadWriteExecutor readWriteExecutor = ReadWriteExecutor.get();
                    boolean isSerialOpened = readWriteExecutor.isOpened();
                    if (!isSerialOpened) {
                        // try to open
                        isSerialOpened = readWriteExecutor.open();
                        if (!isSerialOpened) {
                            Log.e("afunx", "serial is opened fail");
                        }
                    }
                    if (isSerialOpened) {
                        // update count
                        ++count;

                        // update start
                        start = System.currentTimeMillis();

                        boolean isSuc;
                        isSuc = readWriteExecutor.writeRequest(request);
                        if (isSuc) {
                            isSuc = readWriteExecutor.readRequest();
                            if (isSuc) {
                                isSuc = readWriteExecutor.readResponse();
                                if (isSuc) {
                                    readWriteExecutor.parseResponse(response);
                                    // isValid is checked first, so an invalid response counts only
                                    // in failInvalidResponse and never also as not suc.
                                    if (!response.isValid()) {
                                        ++failInvalidResponse;
                                        isSuc = false;
                                        print = true;
                                        Log.e("afunx", "serial read response invalid: " + failInvalidResponse + " time");
                                    }
                                    if (isSuc && !response.isSuc()) {
                                        ++failNotSucResponse;
                                        isSuc = false;
                                        print = true;
                                        Log.e("afunx", "serial read response not suc: " + failNotSucResponse + " time");
                                    }
                                } else {
                                    ++failReadResponse;
                                    print = true;
                                    Log.e("afunx", "serial read response fail: " + failReadResponse + " time");
                                }
                            } else {
                                ++failReadRequest;
                                print = true;
                                Log.e("afunx", "serial read request fail: " + failReadRequest + " time");
                            }
                        } else {
                            ++failWriteRequest;
                            print = true;
                            Log.e("afunx", "serial write request fail: " + failWriteRequest + " time");
                        }
                        // Closing makes the next pass reopen the port through open().
                        if (!isSuc) {
                            // force to close
                            Log.e("afunx", "close serial for fail");
                            readWriteExecutor.close();
                        }

                        // update consume
                        _consume = System.currentTimeMillis() - start;
                        consume += _consume;
                    } else {
                        // update open fail
                        ++openFail;
                    }

                    // While count is still 0, count % 10000 is also 0, so a port that never opens
                    // logs on every pass.
                    if (print || (count % 10000 == 0)) {
                        print = false;
                        // The average uses integer division: passes of 12 and 9 ms give consume
                        // 21, count 2, avg 10.
                        Log.e("afunx", "cur: " + _consume + " msavg: " + (count == 0 ? 0 : consume / count) + " ms" +
                                ", openFail: " + openFail +
                                ", count: " + count +
                                ", failWriteRequest: " + failWriteRequest +
                                ", failReadRequest: " + failReadRequest +
                                ", failReadResponse: " + failReadResponse +
                                ", failInvalidResponse: " + failInvalidResponse +
                                ", failNotSucResponse: " + failNotSucResponse);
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
