/*
 * Sends one command frame over the link held by the ReadWriteExecutor2 singleton and returns the
 * parsed reply. sendRequest first fills the shared request object. It opens the link only if it is
 * closed, writes the request, reads back a request frame, then reads the response frame and parses
 * it into the shared response object. Each step runs only if the step before it succeeded, and any
 * failure makes the call return null. An IOException in a step also closes and reopens the link,
 * so the next call starts on a fresh one.
 */
package com.alderen.ip.ctrl_motor.executor;

import com.alderen.ip.ctrl_motor.protocol.RequestMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.log.LogUtils;

import java.io.IOException;

public class RequestResponseExecutor2 extends RequestResponseExecutor{

    private static final String TAG = "RequestResponseExecutor2";

    /**
     * Both frame objects are created once and reused by every call. A returned response is
     * therefore the same instance each time, and its contents change on the next sendRequest or
     * sendDummyRequest.
     */
    private final RequestMotor2kg mRequestMotor2kg = new RequestMotor2kg();
    private final ResponseMotor2kg mResponseMotor2kg = new ResponseMotor2kg();
    private final ReadWriteExecutor2 mReadWriteExecutor2 = ReadWriteExecutor2.get();

    /**
     * The JVM initialises the holder class on first access, so the single instance is built the
     * first time get() runs.
     */
    public static RequestResponseExecutor2 get() {
        return RequestResponseExecutor2.SingletonHolder.INSTANCE;
    }

    private RequestResponseExecutor2() {
        super();
    }


    /**
     * Singleton pattern (initialization-on-demand holder)
     */
    private static class SingletonHolder {

        private static final RequestResponseExecutor2 INSTANCE = new RequestResponseExecutor2();
    }

    private void setRequest(byte cmd, byte motorId, byte param1, byte param2, byte param3, byte param4) {
        mRequestMotor2kg.setCmd(cmd);
        mRequestMotor2kg.setMotorId(motorId);
        mRequestMotor2kg.setParam1(param1);
        mRequestMotor2kg.setParam2(param2);
        mRequestMotor2kg.setParam3(param3);
        mRequestMotor2kg.setParam4(param4);
    }

    @Override
    public boolean open() {
        return _open();
    }

    /**
     * Runs after an IOException. Its outcome is only logged and the failed request is not resent,
     * so the current sendRequest still returns null.
     */
    private void reopen() {
        close();
        boolean isSuc = _open();
        LogUtils.e(TAG, "reopen() suc: " + isSuc);
    }

    private boolean _open() {
        // Short-circuits: open() is called only when the link reports itself closed, so an open
        // link is reused as it is.
        return mReadWriteExecutor2.isOpened() || mReadWriteExecutor2.open();
    }

    private void send() throws IOException {
        mReadWriteExecutor2.writeRequest(mRequestMotor2kg);
    }

    private boolean receiveRequest() throws IOException {
        return mReadWriteExecutor2.readRequest();
    }

    private boolean receiveResponse() throws IOException {
        return mReadWriteExecutor2.readResponse();
    }

    private void close() {
        mReadWriteExecutor2.close();
    }
    private void parse() {
        mReadWriteExecutor2.parseResponse(mResponseMotor2kg);
    }

    /**
     * 发送空请求
     */
    @Override
    public ResponseMotor2kg sendDummyRequest(byte motorId) {
        // Does no I/O: it only passes motorId to readDummyByte on the shared response object and
        // returns that object.
        mResponseMotor2kg.readDummyByte(motorId);
        LogUtils.i(TAG, "sendDummyRequest() motorId: " + motorId);
        return mResponseMotor2kg;
    }

    /**
     * 发送请求
     * @return 响应；失败时为 null
     */
    @Override
    public ResponseMotor2kg sendRequest(byte cmd, byte motorId, byte param1, byte param2, byte param3, byte param4) {
        long start = System.currentTimeMillis();
        setRequest(cmd, motorId, param1, param2, param3, param4);
        boolean step0 = _open();
        if (!step0) {
            LogUtils.e(TAG, "sendRequest() _open fail");
            return null;
        }

        // A send failure clears step1, which skips both reads below. step2 and step3 start from
        // the previous step's value, so one failure carries through to the end.
        boolean step1 = true;
        boolean step1_1 = false;
        try {
            send();
            step1_1 = true;
        } catch (IOException e) {
            e.printStackTrace();
            reopen();
        }
        if (!step1_1) {
            LogUtils.e(TAG, "sendRequest() send fail");
            step1 = false;
        }

        boolean step2 = step1;
        if (step1) {
            boolean step2_1 = false;
            try {
                step2_1 = receiveRequest();
            } catch (IOException e) {
                e.printStackTrace();
                reopen();
            }
            // A false return with no exception fails the call but leaves the link open; only an
            // IOException triggers reopen.
            if (!step2_1) {
                LogUtils.e(TAG, "sendRequest() receive request fail");
                step2 = false;
            }
        }

        boolean step3 = step2;
        if (step2) {
            boolean step3_1 = false;
            try {
                step3_1 = receiveResponse();
            } catch (IOException e) {
                e.printStackTrace();
                reopen();
            }
            if (!step3_1) {
                LogUtils.e(TAG, "sendRequest() receive response fail");
                step3 = false;
            }
        }

        // Parsing happens only after both reads succeeded. The logged time covers setup, I/O and
        // parsing.
        ResponseMotor2kg response = null;
        if (step3) {
            parse();
            response = mResponseMotor2kg;
        }
        long consume = System.currentTimeMillis() - start;
        LogUtils.i(TAG, "sendRequest() isSuc: " + step3+ ", consume: " + consume);

        return response;
    }


}
