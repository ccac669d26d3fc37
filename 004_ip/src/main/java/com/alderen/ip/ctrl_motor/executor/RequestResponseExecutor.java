/*
 * Runs one complete motor exchange over the shared ReadWriteExecutor: fill the reused request,
 * open the port if needed, write, read back the request, read the response and parse it. Any
 * failing step is logged and closes the port, so the next call reopens it, and makes the call
 * return null.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.protocol.RequestMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

public class RequestResponseExecutor {

    private final static String TAG = "RequestResponseExecutor";

    private RequestResponseExecutor() {
    }

    public static RequestResponseExecutor get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RequestResponseExecutor INSTANCE = new RequestResponseExecutor();
    }

    /**
     * Both objects are reused on every call, so sendRequest returns the same response object each
     * time.
     */
    private final RequestMotor2kg mRequestMotor2kg = new RequestMotor2kg();
    private final ResponseMotor2kg mResponseMotor2kg = new ResponseMotor2kg();
    private final ReadWriteExecutor mReadWriteExecutor = ReadWriteExecutor.get();

    private void setRequest(byte cmd, byte motorId, byte param1, byte param2, byte param3, byte param4) {
        mRequestMotor2kg.setCmd(cmd);
        mRequestMotor2kg.setMotorId(motorId);
        mRequestMotor2kg.setParam1(param1);
        mRequestMotor2kg.setParam2(param2);
        mRequestMotor2kg.setParam3(param3);
        mRequestMotor2kg.setParam4(param4);
    }

    private boolean open() {
        // Short-circuit: open() is only tried when the port is not already open.
        return mReadWriteExecutor.isOpened() || mReadWriteExecutor.open();
    }

    private boolean send() {
        return mReadWriteExecutor.writeRequest(mRequestMotor2kg);
    }

    private boolean receiveRequest() {
        return mReadWriteExecutor.readRequest();
    }

    private boolean receiveResponse() {
        return mReadWriteExecutor.readResponse();
    }

    private void close() {
        mReadWriteExecutor.close();
    }

    private void parse() {
        mReadWriteExecutor.parseResponse(mResponseMotor2kg);
    }

    /**
     * Returns null when opening, writing, the request read-back or the response read fails; it
     * does not check the parsed response's validity or status.
     */
    public ResponseMotor2kg sendRequest(byte cmd, byte motorId, byte param1, byte param2, byte param3, byte param4) {

        setRequest(cmd, motorId, param1, param2, param3, param4);

        // open
        boolean isOpened = open();
        if (!isOpened) {
            Log.e(TAG, "sendRequest() open fail");
            return null;
        }

        // send
        boolean isSuc = true;
        boolean isSendSuc = send();
        if (!isSendSuc) {
            Log.e(TAG, "sendRequest() send fail");
            isSuc = false;
        }
        boolean isReceiveRequestSuc = receiveRequest();
        if (isSuc && !isReceiveRequestSuc) {
            Log.e(TAG, "sendRequest() receive request fail");
            isSuc = false;
        }

        // receive
        boolean isReceiveResponseSuc = receiveResponse();
        if (isSuc && !isReceiveResponseSuc) {
            Log.e(TAG, "sendRequest() receive response fail");
            isSuc = false;
        }

        // close on fail
        if (!isSuc) {
            close();
        }

        // parse
        ResponseMotor2kg response = null;
        if (isSuc) {
            parse();
            response = mResponseMotor2kg;
        }

        // return
        return response;
    }
}
