/*
 * Holds one motor reply, either a single status byte or a ten-byte frame, filled by readBytes,
 * readByte or readDummyByte and then queried through isValid, isSuc, getOneByteErrorCode and the
 * getParam accessors. A single byte is decoded by subtracting 0xAA and the motor id, leaving 0 for
 * success or one of six error values. A frame is checked for its two header bytes, the motor id, a
 * one-byte sum over bytes 2 to 7 and the end byte, while byte 3 decides success. Each read
 * overwrites the kind and the motor id, so queries apply to the latest read, and one must precede
 * any query because mRespSpec starts null.
 */
package com.alderen.ip.ctrl_motor.protocol;

import com.alderen.ip.ctrl_motor.constants.MotorConstants;
import com.alderen.ip.ctrl_motor.utils.HexUtils;
import com.alderen.ip.log.LogUtils;

public class ResponseMotor2kg {
    private static final String TAG = "ResponseMotor2kg";
    private static final byte HEADER1 = (byte)0xFA;
    private static final byte HEADER2 = (byte)0xAF;
    private static final byte END = (byte)0xED;

    /**
     * Null until the first read; selects which validity and success rules apply.
     */
    private RespSpec mRespSpec;
    private byte mOneByte;
    /**
     * Keeps the last ten-byte frame; one-byte reads leave it unchanged, so the getParam values are
     * meaningful only after a ten-byte read.
     */
    private byte[] mTenBytes = new byte[10];
    /**
     * True only when the reply was produced by readDummyByte rather than read from bytes.
     */
    private boolean mIsDummy;
    private byte mMotorId;


    /**
     * Any length other than 1 or 10 throws IllegalArgumentException before a field changes.
     */
    public void readBytes(byte[] buffer, byte motorId, int offset, int length) {
        if (length != 1 && length != 10) {
            throw new IllegalArgumentException();
        }

        if (length == 1) {
            mOneByte = buffer[offset];
            mRespSpec = RespSpec.ONE;
            mMotorId = motorId;
        }
        else if (length == 10) {
            System.arraycopy(buffer, offset, mTenBytes, 0, length);
            mRespSpec = RespSpec.TEN;
            mMotorId = motorId;
        }

        mIsDummy = false;
    }

    public void readByte(byte oneByte, byte motorId) {
        mOneByte = oneByte;
        mRespSpec = RespSpec.ONE;
        mMotorId = motorId;
        mIsDummy = false;
    }

    /**
     * Storing 0xAA + motorId makes the decoded status (mOneByte - 0xAA - mMotorId) equal 0, so
     * isValid and isSuc both return true for this reply.
     */
    public void readDummyByte(byte motorId) {
        mOneByte = (byte)(0xAA + motorId);
        mRespSpec = RespSpec.ONE;
        mMotorId = motorId;
        mIsDummy = true;
    }

    public boolean isOneByte() {
        return mRespSpec == RespSpec.ONE;
    }

    public boolean isDummy() {
        return mIsDummy;
    }

    public byte getMotorId() {
        return mMotorId;
    }

    /**
     *
     * @throws IllegalStateException  if the one byte response is a success
     */
    public int getOneByteErrorCode() {
        // Byte arithmetic wraps, so the decode works for any motor id; e.g. motor 3 replying 0xAD
        // decodes to 0, which throws here because success has no error code. Status values without
        // a matching constant map to UNKNOWN.
        byte response = (byte)(mOneByte - 0xAA - mMotorId);
        switch (response) {
            case 0:
                throw new IllegalStateException();
            case MotorConstants.RESPONSE_ONE_BYTE.CURRENT_OVER:
                return MotorConstants.ERROR.MOTOR_CURRENT_OVER;
            case MotorConstants.RESPONSE_ONE_BYTE.PWM_ERR:
                return MotorConstants.ERROR.MOTOR_PWM_ERR;
            case MotorConstants.RESPONSE_ONE_BYTE.TEMPERATURE_OVER:
                return MotorConstants.ERROR.MOTOR_TEMPERATURE_OVER;
            case MotorConstants.RESPONSE_ONE_BYTE.FUSE_ERR:
                return MotorConstants.ERROR.MOTOR_FUSE_ERR;
            case MotorConstants.RESPONSE_ONE_BYTE.VOLTAGE_LOW:
                return MotorConstants.ERROR.MOTOR_VOLTAGE_LOW;
            case MotorConstants.RESPONSE_ONE_BYTE.VOLTAGE_HIGH:
                return MotorConstants.ERROR.MOTOR_VOLTAGE_HIGH;
            default:
                return MotorConstants.ERROR.UNKNOWN;
        }
    }

    /**
     * Frame bytes 4 to 7 carry the four parameters, the same span summed into the checksum after
     * the id and status bytes.
     */
    public byte getParam1() {
        return mTenBytes[4];
    }

    public byte getParam2() {
        return mTenBytes[5];
    }

    public byte getParam3() {
        return mTenBytes[6];
    }

    public byte getParam4() {
        return mTenBytes[7];
    }

    /**
     * @throws NullPointerException  if not call readBytes() before call it
     */
    public boolean isValid() {
        boolean isValid;
        switch (mRespSpec) {
            case ONE:
                isValid = isOneByteValid(mOneByte);
                break;
            case TEN:
                isValid = isTenBytesValid(mTenBytes);
                break;
            default:
                throw new IllegalStateException();
        }
        return isValid;
    }

    /**
     * @throws NullPointerException  if not call readBytes() before call it
     */
    public boolean isSuc() {
        boolean isSuc;
        switch (mRespSpec) {
            case ONE:
                isSuc = isOneByteSuc(mOneByte);
                break;
            case TEN:
                isSuc = isTenBytesSuc(mTenBytes);
                break;
            default:
                throw new IllegalStateException();
        }
        return isSuc;
    }

    private boolean isOneByteValid(byte oneByte) {
        // Accepts status 0 or one of six fixed error values; e.g. 0xAC, a success for motor 2,
        // decodes to 0xFF for motor 3 and is rejected.
        byte response = (byte)(oneByte - 0xAA - mMotorId);
        return (response == 0 || response == (byte)0xE1 || response == (byte)0xD2 ||
                response == (byte)0xC3 || response == (byte)0xB4 ||
                response == (byte)0xA5 || response == (byte)0x96);
    }


    private boolean isTenBytesValid(byte[] tenBytes) {
        // Sum of bytes 2 to 7 truncated to a byte; e.g. id 0x01, status 0xAA and params 0x10,
        // 0x20, 0, 0 give 0xDB.
        byte checkSum = (byte)(tenBytes[2] + tenBytes[3] + tenBytes[4] + tenBytes[5] + tenBytes[6] + tenBytes[7]);
        // The status byte is not checked here, so a valid frame can still fail isSuc.
        return (tenBytes[0] == HEADER1 && tenBytes[1] == HEADER2 && tenBytes[2] == mMotorId &&
                tenBytes[8] == checkSum && tenBytes[9] == END);
    }


    private boolean isOneByteSuc(byte oneByte) {
        byte response = (byte)(oneByte - 0xAA - mMotorId);
        boolean isSuc = (response == 0);
        if (!isSuc) {
            LogUtils.e(TAG, "isOneByteSuc() fail: " + HexUtils.byte2HexString(response) + ", id: " + HexUtils.byte2HexString(mMotorId));

        }
        return isSuc;
    }

    private boolean isTenBytesSuc(byte[] tenBytes) {

        // Byte 3 is the status; only 0xAA counts as success.
        boolean isSuc = (tenBytes[3] == (byte)0xAA);
        if (!isSuc) {
            LogUtils.e(TAG, "isTenBytesSuc() fail: " + HexUtils.bytes2HexString(tenBytes, 4, 4) + ", id: " + HexUtils.byte2HexString(mMotorId));

        }
        return isSuc;
    }

    private enum RespSpec {
        ONE, TEN
    }
}
