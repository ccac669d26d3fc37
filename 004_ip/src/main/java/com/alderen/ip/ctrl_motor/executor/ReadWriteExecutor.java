/*
 * Owns the serial port and the fixed buffers for one request/response exchange with a motor, and
 * all callers share it as a single lazily created instance. Calls must come in order: writeRequest
 * encodes the request into the send buffer and records the motor id and the expected response
 * length. readRequest then expects REQUEST_SIZE bytes equal to the sent frame to come back,
 * readResponse waits for the recorded length, and parseResponse hands that buffer to a
 * ResponseMotor2kg. Both reads go through read, which gathers chunks until enough bytes arrive or
 * the READ_TIMEOUT budget is spent.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.protocol.RequestMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.ctrl_motor.utils.HexUtils;
import com.alderen.ip.serial.util.SerialPortUtil;

import java.io.IOException;
import java.util.Arrays;

import static com.alderen.ip.ctrl_motor.constants.MotorConstants.BAUD_RATE;
import static com.alderen.ip.ctrl_motor.constants.MotorConstants.READ_TIMEOUT;
import static com.alderen.ip.ctrl_motor.constants.MotorConstants.REQUEST_SIZE;
import static com.alderen.ip.ctrl_motor.constants.MotorConstants.RESPONSE_SIZE;
import static com.alderen.ip.ctrl_motor.constants.MotorConstants.ZERO;

class ReadWriteExecutor {

    private final static String TAG = "ReadWriteExecutor";

    /**
     * Runs once, from the holder below; the three buffers are allocated here and reused by every
     * exchange.
     */
    private ReadWriteExecutor() {
        mSerialPortUtil = new SerialPortUtil(BAUD_RATE);
        mRequestSendBuffer = new byte[REQUEST_SIZE];
        mRequestReceiveBuffer = new byte[REQUEST_SIZE];
        mResponseReceiveBuffer = new byte[RESPONSE_SIZE];
    }

    private SerialPortUtil mSerialPortUtil;
    private byte[] mRequestSendBuffer;
    private byte[] mRequestReceiveBuffer;
    private byte[] mResponseReceiveBuffer;
    private byte mMotorId;
    /**
     * Set from convert2request's return value in writeRequest and used by readResponse and
     * parseResponse, so it only holds a meaningful length after a writeRequest.
     */
    private int mResponseLength;

    /**
     * The JVM initialises the holder class on the first call, so the instance is created once and
     * only when first needed.
     */
    static ReadWriteExecutor get() {
        return ReadWriteExecutor.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ReadWriteExecutor INSTANCE = new ReadWriteExecutor();
    }

    /**
     * An IOException is printed and reported as false instead of being thrown.
     */
    boolean open() {
        boolean isOpened;
        try {
            mSerialPortUtil.open();
            isOpened = true;
        } catch (IOException e) {
            e.printStackTrace();
            isOpened = false;
        }
        return isOpened;
    }

    void close() {
        mSerialPortUtil.close();
    }

    boolean isOpened() {
        return mSerialPortUtil.isOpened();
    }

    private boolean write(byte[] buffer) {
        Log.d(TAG, "write() " + HexUtils.bytes2HexString(buffer));
        return mSerialPortUtil.write(buffer, 0, buffer.length);
    }

    /**
     * The whole REQUEST_SIZE send buffer is written, whatever convert2request filled.
     */
    boolean writeRequest(RequestMotor2kg requestMotor2kg) {
        mResponseLength = requestMotor2kg.convert2request(mRequestSendBuffer);
        mMotorId = requestMotor2kg.getMotorId();
        return write(mRequestSendBuffer);
    }

    private int read(byte[] buffer, int expLen, int timeout) {
        int totalLen = 0;
        boolean finish;
        long start = System.currentTimeMillis();
        while (true) {
            // A timeout already at or below zero ends the loop before any read and returns what
            // was gathered so far.
            finish = totalLen >= expLen || timeout <= 0;
            if (finish) {
                break;
            }
            // synchronous read; each chunk goes after the bytes already read
            byte[] chunk = new byte[buffer.length - totalLen];
            int curLen = mSerialPortUtil.read(chunk, timeout);
            if (curLen > 0) {
                System.arraycopy(chunk, 0, buffer, totalLen, curLen);
            }
            totalLen += curLen;
            finish = totalLen >= expLen;
            if (!finish) {
                // consume is the time since the last pass, so with 20 ms, passes of 5 then 7 ms
                // leave 15 then 8.
                long consume = System.currentTimeMillis() - start;
                timeout -= consume;
                start += consume;
            }
        }
        // The log shows expLen bytes of the buffer even when fewer arrived.
        if (totalLen > 0) {
            Log.d(TAG, "read() " + HexUtils.bytes2HexString(buffer, 0, expLen));
        }
        return totalLen;
    }

    /**
     * Succeeds only when exactly REQUEST_SIZE bytes arrive and match the last sent frame byte for
     * byte.
     */
    boolean readRequest() {
        // check valid
        int len = read(mRequestReceiveBuffer, REQUEST_SIZE, READ_TIMEOUT);
        boolean isSuc = len == REQUEST_SIZE;
        if (!isSuc) {
            Log.e(TAG, "readRequest() fail, available is " + len);
            return false;
        }
        // check send and receive match or not
        isSuc = Arrays.equals(mRequestSendBuffer, mRequestReceiveBuffer);
        if (!isSuc) {
            Log.e(TAG, "readRequest() fail, content error, sendBuffer: " + HexUtils.bytes2HexString(mRequestSendBuffer) + ", receiveBuffer: " + HexUtils.bytes2HexString(mRequestReceiveBuffer));
        }
        return isSuc;
    }

    /**
     * Checks only that the recorded response length arrived; the content is judged later by the
     * ResponseMotor2kg, as TestExecutor does with isValid and isSuc.
     */
    boolean readResponse() {
        int len = read(mResponseReceiveBuffer, mResponseLength, READ_TIMEOUT);
        boolean isSuc = len == mResponseLength;
        if (!isSuc) {
            Log.e(TAG, "readResponse() fail, available is " + len);
            return false;
        }
        return true;
    }

    /**
     * Uses the motor id and length recorded by the last writeRequest, so it belongs after
     * readResponse of that same exchange.
     */
    void parseResponse(ResponseMotor2kg responseMotor2kg) {
        responseMotor2kg.readBytes(mResponseReceiveBuffer, mMotorId, ZERO, mResponseLength);
    }
}
