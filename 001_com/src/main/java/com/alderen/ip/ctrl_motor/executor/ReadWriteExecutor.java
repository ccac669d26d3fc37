/*
 * Drives one request/response exchange with a motor over a ReaderWriterImpl in four steps.
 * writeRequest drains stale input and sends the encoded request, readRequest reads the same
 * request bytes back, readResponse feeds incoming bytes to ResponseMotor2kgParser, and
 * parseResponse copies the parsed result into a ResponseMotor2kg. The calls must come in that
 * order, because writeRequest stores the sent bytes, the expected reply length and the motor id
 * that the later steps read. All buffers and this saved state are fields of the singleton.
 */
package com.alderen.ip.ctrl_motor.executor;

import com.alderen.ip.ctrl_motor.constants.MotorConstants;
import com.alderen.ip.ctrl_motor.impl.ReaderWriterImpl;
import com.alderen.ip.ctrl_motor.interfaces.ReaderWriter;
import com.alderen.ip.ctrl_motor.protocol.RequestMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kgParser;
import com.alderen.ip.ctrl_motor.utils.HexUtils;
import com.alderen.ip.log.LogUtils;

import java.io.IOException;

class ReadWriteExecutor {

    private static final String TAG = "ReadWriteExecutor";

    private final ReaderWriter mReaderWriterImpl = new ReaderWriterImpl();

    private final byte[] mRequestSendBuffer = new byte[MotorConstants.REQUEST_SIZE];
    private final byte[] mRequestReceiveBuffer = new byte[MotorConstants.REQUEST_SIZE];
    private final byte[] mResponseReceiveBuffer = new byte[MotorConstants.REQUEST_SIZE]; // 其实也可以是1，暂且兼容10
    /**
     * Scratch space for draining; its 64-byte size only sets how many bytes are pulled per drain
     * pass.
     */
    private final byte[] mRubbishBuffer = new byte[64];

    private final ResponseMotor2kgParser mResponseMotor2kgParser = new ResponseMotor2kgParser();

    /**
     * Set by writeRequest from convert2request: 1 means a one-byte reply and RESPONSE_SIZE (10) a
     * full frame; parseResponse accepts no other value.
     */
    private int mResponseLength;
    private byte mMotorId;

    private ReadWriteExecutor() {
    }

    private static class SingletonHolder {
        private static final ReadWriteExecutor INSTANCE = new ReadWriteExecutor();
    }

    static ReadWriteExecutor get() {
        return SingletonHolder.INSTANCE;
    }

    boolean open() {
        return mReaderWriterImpl.open();
    }

    void close() {
        mReaderWriterImpl.close();
    }

    boolean isOpened() {
        return mReaderWriterImpl.isOpened();
    }

    private void write(byte[] buffer) throws IOException {
        mReaderWriterImpl.write(buffer);
        LogUtils.d(TAG, "write()" + " " + HexUtils.bytes2HexString(buffer));
    }

    void writeRequest(RequestMotor2kg requestMotor2kg) throws IOException {
        int length;

        // first,  clear trash data
        do {
            // Reads until a read returns no bytes, so leftovers from earlier exchanges are not
            // mistaken for the echoed request or the reply.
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
        int length = mReaderWriterImpl.read(buffer, offset, buffer.length - offset);
        if (length > 0) {
            LogUtils.d(TAG, "read()" + " " + HexUtils.bytes2HexString(buffer, offset, length));
        }
        return length;
    }

    boolean readRequest() throws IOException {
        final byte[] bufferReceive = mRequestReceiveBuffer;
        final int length = MotorConstants.REQUEST_SIZE;
        final byte[] requestSendBuffer = mRequestSendBuffer;
        boolean isSuc = false;
        int readCount = 0;
        int length0 = 0;
        // Each pass reads and scans; passes stop on a match or after READ_TIMEOUT passes, or carry
        // on while the last read still returned bytes. With READ_TIMEOUT at 1 this means a single
        // pass, since the inner loop only ends with a match or with no bytes pending.
        while (!isSuc && (readCount < MotorConstants.READ_TIMEOUT || length0 > 0)) {

            if (readCount > 1 && readCount < MotorConstants.READ_TIMEOUT) {
                //延时问题，单位（ms）
                try {
                    Thread.sleep(MotorConstants.READ_TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            int lengthSoFar = 0;
            length0 = 0;
            // The first read lands at offset 0 and later reads append at lengthSoFar, so at most
            // REQUEST_SIZE bytes accumulate in the receive buffer.
            length0 = read(bufferReceive, length0); // read 10 bytes request back
            while (length0 > 0 && !isSuc) {
                lengthSoFar += length0;
                // Tries every 10-byte window of what has arrived. For example, after reads of 4
                // and then 6 bytes, lengthSoFar is 10 and only the window at i = 0 is compared.
                for (int i = 0; i <= lengthSoFar - length; i++) {
                    // check
                    boolean isSame = true;
                    for (int j = 0; j < length; j++) {
                        if (requestSendBuffer[j] != bufferReceive[i + j]) {
                            isSame = false;
                            break;
                        }
                    }

                    if (isSame) {
                        isSuc = true;
                        break;
                    }
                }

                if (!isSuc) {
                    length0 = read(bufferReceive, lengthSoFar);
                }
            }

            // Stops retrying once more bytes than one request have accumulated.
            if (lengthSoFar > requestSendBuffer.length) {
                // overflow
                break;
            }

            readCount++;
        }

        if (!isSuc) {
            LogUtils.e(TAG, "readRequest() fail");
        }

        return isSuc;
    }

    boolean readResponse() throws IOException {
        byte[] bufferReceive = mResponseReceiveBuffer;
        int length = mResponseLength;
        boolean isSuc = false;
        int readCount = 0;
        int length0 = 0;
        // Unlike readRequest, each read starts at offset 0, so each chunk is passed to the parser
        // and then overwritten by the next one. Reading continues while reads return bytes and the
        // parser has not reported success.
        while (!isSuc && (readCount < MotorConstants.READ_TIMEOUT || length0 > 0)) {

            if (readCount > 1 && readCount < MotorConstants.READ_TIMEOUT) {
                //延时问题，单位（ms）
                try {
                    Thread.sleep(MotorConstants.READ_TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            length0 = read(bufferReceive, 0);

            // Matching uses the motor id and expected length that writeRequest recorded.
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
        if (length == 1) {
            byte result = mResponseMotor2kgParser.getResponse1();
            responseMotor2kg.readByte(result, motorId);
            // Resetting after each read-out clears the parser for the next exchange.
            mResponseMotor2kgParser.reset();
        } else if (length == MotorConstants.RESPONSE_SIZE) {
            byte[] buffer = mResponseMotor2kgParser.getResponse10();
            responseMotor2kg.readBytes(buffer, motorId, 0, buffer.length);
            mResponseMotor2kgParser.reset();
        } else {
            // Reached when convert2request returned another size, or when no writeRequest has run
            // yet and mResponseLength is still 0.
            throw new IllegalStateException("length is " + length);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Closes the port if the instance is ever collected.
        close();
    }
}
