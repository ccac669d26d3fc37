/*
 * Performs the same write, read and parse sequence as ReadWriteExecutor, but over
 * ReaderWriterImpl2 with its own buffers, parser, saved motor id and saved reply length.
 * readRequest reads nothing and reports success, so readResponse sees the port input directly
 * after the write. Its retry loop also has no sleep between reads. writeRequest must still come
 * first, because readResponse and parseResponse rely on the length and motor id it stores.
 */
package com.alderen.ip.ctrl_motor.executor;

import com.alderen.ip.ctrl_motor.constants.MotorConstants;
import com.alderen.ip.ctrl_motor.impl.ReaderWriterImpl2;
import com.alderen.ip.ctrl_motor.interfaces.ReaderWriter;
import com.alderen.ip.ctrl_motor.protocol.RequestMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kgParser;
import com.alderen.ip.ctrl_motor.utils.HexUtils;
import com.alderen.ip.log.LogUtils;

import java.io.IOException;

class ReadWriteExecutor2 {

    private static final String TAG = "ReadWriteExecutor2";
    private static final boolean MINI = true;

    private final ReaderWriter mReaderWriterImpl2 = new ReaderWriterImpl2();

    private final byte[] mRequestSendBuffer = new byte[MotorConstants.REQUEST_SIZE];
    private final byte[] mRequestReceiveBuffer = new byte[MotorConstants.REQUEST_SIZE];
    private final byte[] mResponseReceiveBuffer = new byte[MotorConstants.REQUEST_SIZE]; // 其实也可以是1，暂且兼容10
    private final byte[] mRubbishBuffer = new byte[64];

    private final ResponseMotor2kgParser mResponseMotor2kgParser = new ResponseMotor2kgParser();

    private int mResponseLength;
    private byte mMotorId;

    private ReadWriteExecutor2() {
    }

    private static class SingletonHolder {
        private static final ReadWriteExecutor2 INSTANCE = new ReadWriteExecutor2();
    }

    static ReadWriteExecutor2 get() {
        return SingletonHolder.INSTANCE;
    }

    boolean open() {
        return mReaderWriterImpl2.open();
    }

    void close() {
        mReaderWriterImpl2.close();
    }

    boolean isOpened() {
        return mReaderWriterImpl2.isOpened();
    }

    private void write(byte[] buffer) throws IOException {
        mReaderWriterImpl2.write(buffer);
        LogUtils.d(TAG, "write()" + " " + HexUtils.bytes2HexString(buffer));
    }

    void writeRequest(RequestMotor2kg requestMotor2kg) throws IOException {
        int length;

        // first,  clear trash data
        do {
            // Leftover bytes are drained first; since readRequest reads nothing, anything left
            // over would otherwise reach the response parser.
            length = read(mRubbishBuffer, 0);
            if (length > 0) {
                LogUtils.d(TAG, "writeRequest() " + "read " + length + " rubbish bytes");
            }
        } while (length > 0);

        // then , send request
        mResponseLength = requestMotor2kg.convert2request(mRequestSendBuffer);
        mMotorId = requestMotor2kg.getMotorId();
        write(mRequestSendBuffer);
    }

    private int read(byte[] buffer, int offset) throws IOException {
        int length = mReaderWriterImpl2.read(buffer, offset, buffer.length - offset);
        if (length > 0) {
            LogUtils.d(TAG, "read()" + " " + HexUtils.bytes2HexString(buffer, offset, length));
        }
        return length;
    }

    boolean readRequest() throws IOException {
        // Reports success without reading, so a caller proceeds straight to readResponse.
        boolean isSuc = true;

        return isSuc;
    }

    boolean readResponse() throws IOException {
        byte[] bufferReceive = mResponseReceiveBuffer;
        int length = mResponseLength;
        boolean isSuc = false;
        int readCount = 0;
        int length0 = 0;
        // Keeps reading while reads return bytes without a successful parse; with READ_TIMEOUT at
        // 1, an empty first read ends the loop.
        while (!isSuc && (readCount < MotorConstants.READ_TIMEOUT || length0 > 0)) {

            length0 = read(bufferReceive, 0);

            isSuc = mResponseMotor2kgParser.readResponse(bufferReceive, 0, length0, mMotorId, length);

            if (isSuc) {
                break;
            }
            readCount++;
        }

        if (!isSuc) {
            LogUtils.e(TAG, "readResponse() fail");
        }

        return isSuc;
    }

    void parseResponse(ResponseMotor2kg responseMotor2kg) {
        final byte motorId = mMotorId;
        final int length = mResponseLength;
        // Accepts the same two lengths as ReadWriteExecutor: 1 yields a single status byte,
        // RESPONSE_SIZE a full frame, and anything else throws; the parser is reset after each
        // read-out.
        if (length == 1) {
            byte result = mResponseMotor2kgParser.getResponse1();
            responseMotor2kg.readByte(result, motorId);
            mResponseMotor2kgParser.reset();
        } else if (length == MotorConstants.RESPONSE_SIZE) {
            byte[] buffer = mResponseMotor2kgParser.getResponse10();
            responseMotor2kg.readBytes(buffer, motorId, 0, buffer.length);
            mResponseMotor2kgParser.reset();
        } else {
            throw new IllegalStateException("length is " + length);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }
}
