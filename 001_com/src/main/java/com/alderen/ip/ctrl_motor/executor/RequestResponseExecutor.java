/*
 * Performs one motor command as a full round trip. The arguments are stored in a reused
 * RequestMotor2kg, the serial port is opened if needed, and ReadWriteExecutor writes the request,
 * reads it back, reads the reply and parses it into a reused ResponseMotor2kg. An IOException at
 * any stage closes and reopens the port, and the call returns null. A mismatch or empty read also
 * returns null, but without reopening.
 */
package com.alderen.ip.ctrl_motor.executor;

import com.alderen.ip.ctrl_motor.protocol.RequestMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.log.LogUtils;

import java.io.IOException;

@SuppressWarnings({"UnnecessaryLocalVariable", "WeakerAccess"})
public class RequestResponseExecutor {

    private static final String TAG = "RequestResponseExecutor";

    private final RequestMotor2kg mRequestMotor2kg = new RequestMotor2kg();
    // The same object is returned to every successful sendRequest caller, so a caller holding it
    // sees its contents overwritten by the next parsed reply.
    private final ResponseMotor2kg mResponseMotor2kg = new ResponseMotor2kg();


    private final ReadWriteExecutor mReadWriteExecutor;

    RequestResponseExecutor() {
        mReadWriteExecutor = ReadWriteExecutor.get();
    }

    private static class SingletonHolder {
        private static final RequestResponseExecutor INSTANCE = new RequestResponseExecutor();
    }

    public static RequestResponseExecutor get() {
        return RequestResponseExecutor2.get();
    }

    private void setRequest(byte cmd, byte motorId, byte param1, byte param2, byte param3,
                            byte param4) {
        mRequestMotor2kg.setCmd(cmd);
        mRequestMotor2kg.setMotorId(motorId);
        mRequestMotor2kg.setParam1(param1);
        mRequestMotor2kg.setParam2(param2);
        mRequestMotor2kg.setParam3(param3);
        mRequestMotor2kg.setParam4(param4);
    }

    // open serial port if closed
    public boolean open() {
        return _open();
    }

    private void reopen() {
        // Closing first keeps _open() from short-circuiting on isOpened(), so the port really is
        // opened again.
        close();
        boolean suc = _open();
        LogUtils.e(TAG, "reopen() " + "suc: " + suc);
    }

    // open serial port if closed
    private boolean _open() {
        // open() runs only when the port reports closed.
        return mReadWriteExecutor.isOpened() || mReadWriteExecutor.open();
    }

    private void send() throws IOException {
        mReadWriteExecutor.writeRequest(mRequestMotor2kg);
    }

    private boolean receiveRequest() throws IOException {
        return mReadWriteExecutor.readRequest();
    }

    private boolean receiveResponse() throws IOException {
        return mReadWriteExecutor.readResponse();
    }

    private void close() {
        mReadWriteExecutor.close();
    }

    private void parse() {
        mReadWriteExecutor.parseResponse(mResponseMotor2kg);
    }

    public ResponseMotor2kg sendDummyRequest(byte motorId) {
        // Fills the shared response for this motor without any port I/O.
        mResponseMotor2kg.readDummyByte(motorId);
        LogUtils.i(TAG, "sendDummyRequest() motorId: " + motorId);
        return mResponseMotor2kg;
    }

    /**
     * send request
     *
     * @return responseObj or null
     */
    public ResponseMotor2kg sendRequest(byte cmd, byte motorId, byte param1, byte param2,
                                        byte param3, byte param4) {
        long begin = System.currentTimeMillis();
        setRequest(cmd, motorId, param1, param2, param3, param4);

        // Opening lazily here lets the first request open the port; on failure null is returned
        // before any bytes go out.
        boolean isSuc = _open();
        if (!isSuc) {
            LogUtils.e(TAG, "sendRequest() _open fail");
            return null;
        }

        // 1、send
        isSuc = false;
        try {
            send();
            isSuc = true;
        } catch (IOException e) {
            e.printStackTrace();
            reopen();
        }
        if (!isSuc) {
            LogUtils.e(TAG, "sendRequest() send fail");
        }

        ResponseMotor2kg responseMotor2kg = null;
        if (isSuc) {
            isSuc = false;
            try {
                // The sent bytes must be matched in the input before the reply is read; a failure
                // here skips both the reply read and parsing.
                isSuc = receiveRequest();
            } catch (IOException e) {
                e.printStackTrace();
                reopen();
            }
            if (!isSuc) {
                LogUtils.e(TAG, "sendRequest() " + "receive request fail");
            }
        }

        // 2、解析校验返回值
        if (isSuc) {
            isSuc = false;
            try {
                isSuc = receiveResponse();
            } catch (IOException e) {
                e.printStackTrace();
                reopen();
            }
            if (!isSuc) {
                LogUtils.e(TAG, "sendRequest() " + "receive response fail");
            }
        }

        if (isSuc) {
            // Reached only when the send, the read-back check and the response read all succeeded.
            parse();
            responseMotor2kg = mResponseMotor2kg;
        }
        long consume = System.currentTimeMillis() - begin;
        LogUtils.i(TAG, "sendRequest() " + "isSuc: " + isSuc + ", consume: " + consume);
        return responseMotor2kg;
    }
}
