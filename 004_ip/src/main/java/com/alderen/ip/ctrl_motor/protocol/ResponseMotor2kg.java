/*
 * Holds one motor reply and checks it. A reply is either a single byte or a ten-byte frame: two
 * header bytes, the motor id, a status byte, four parameter bytes, a checksum and an end byte.
 * readBytes records which form arrived and the expected motor id. isValid and isSuc then dispatch
 * on that form. Both of them, and the checks behind them, depend on a prior readBytes call.
 */
package com.alderen.ip.ctrl_motor.protocol;

import android.util.Log;

import com.alderen.ip.ctrl_motor.constants.MotorConstants;
import com.alderen.ip.ctrl_motor.utils.HexUtils;

/**
 * 2kg舵机返回的操作结果（1字节或10字节应答）
 */
public class ResponseMotor2kg {
    private static final String TAG = "ResponseMotor2kg";
    private static final byte HEADER1 = (byte) 0xFA,
            HEADER2 = (byte) 0xAF,
            END = (byte) 0xED;
    private static enum RespSpec {ONE, TEN}
    private byte mOneByte;
    /**
     * Reused across readBytes calls and never cleared, so the parameter getters return the last
     * ten-byte frame even after a one-byte reply.
     */
    private byte[] mTenBytes = new byte[10];
    private byte mMotorId;
    /**
     * Stays null until readBytes runs, and a switch on null throws NullPointerException, so
     * isValid and isSuc need readBytes first.
     */
    private RespSpec mRespSpec;

    public ResponseMotor2kg() {
    }

    /**
     * @param bytes      响应数据的Byte数组
     * @param motorId    电机ID
     * @param startIndex 起始位置
     * @param count      包含的字节数
     */
    public void readBytes(byte[] bytes, byte motorId, int startIndex, int count) {
        if (count != 1 && count != 10) {
            throw new IllegalArgumentException();
        }
        if (count == 1) {
            mOneByte = bytes[startIndex];
            mRespSpec = RespSpec.ONE;
            mMotorId = motorId;
        } else if (count == 10) {
            // Throws IndexOutOfBoundsException if fewer than ten bytes follow startIndex.
            System.arraycopy(bytes, startIndex, mTenBytes, 0, count);
            mRespSpec = RespSpec.TEN;
            mMotorId = motorId;
        }
    }

    /**
     * 前4个字节是帧头、ID和状态，第4~7字节是参数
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
     * 判断报文是否合法
     */
    public boolean isValid() {
        switch (mRespSpec) {
            case ONE:
                return isOneByteValid(mOneByte);
            case TEN:
                return isTenBytesValid(mTenBytes);
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * 判断指令执行是否成功
     */
    public boolean isSuc() {
        switch (mRespSpec) {
            case ONE:
                return isOneByteSuc(mOneByte);
            case TEN:
                return isTenBytesSuc(mTenBytes);
            default:
                throw new IllegalStateException();
        }
    }

    private boolean isOneByteValid(byte b) {
        byte correctResp = MotorConstants.RESPONSE_ONE_BYTE.AA; //0xAA-0xAA
        // Subtracting the base byte and the motor id leaves a status code; byte arithmetic wraps,
        // so the same code works for any id.
        byte checkCode = (byte) (b - correctResp - mMotorId);
        // The byte counts as a well-formed reply if it decodes to success or to one of the listed
        // fault codes; anything else is rejected.
        return checkCode == MotorConstants.RESPONSE_ONE_BYTE.SUC
                || checkCode == MotorConstants.RESPONSE_ONE_BYTE.CURRENT_OVER //0xE1 - 0xE2
                || checkCode == MotorConstants.RESPONSE_ONE_BYTE.PWM_ERR //0xD2 - 0xD3
                || checkCode == MotorConstants.RESPONSE_ONE_BYTE.TEMPERATURE_OVER //0xC3 - 0xC4
                || checkCode == MotorConstants.RESPONSE_ONE_BYTE.FUSE_ERR //0xB4 - 0xB5
                || checkCode == MotorConstants.RESPONSE_ONE_BYTE.VOLTAGE_LOW //0xA5 - 0xA6
                || checkCode == MotorConstants.RESPONSE_ONE_BYTE.VOLTAGE_HIGH; //0x96 - 0x97
    }

    private boolean isTenBytesValid(byte[] bytes) {
        // The checksum is the sum of the id, status and four parameter bytes, truncated to 8 bits;
        // for example a sum of 0x1F3 must match a checksum byte of 0xF3.
        byte checkCode = (byte) (bytes[2] + bytes[3] + bytes[4] + bytes[5] + bytes[6] + bytes[7]);
        // A frame from another motor fails here even if its checksum is correct.
        return (bytes[0] == HEADER1
                && bytes[1] == HEADER2
                && bytes[2] == mMotorId)
                && (bytes[8] == checkCode)
                && (bytes[9] == END);
    }

    private boolean isOneByteSuc(byte b) {
        byte correctResp = MotorConstants.RESPONSE_ONE_BYTE.AA; //0xAA-0xAA
        byte checkCode = (byte) (b - correctResp - mMotorId);
        // Only the success code passes; the fault codes that isValid accepts still fail here and
        // are logged.
        boolean isSuc = checkCode == MotorConstants.RESPONSE_ONE_BYTE.SUC;
        if (!isSuc) {
            Log.e(TAG, "isOneByteSuc() fail: " + HexUtils.byte2HexString(checkCode) + ", id: " + HexUtils.byte2HexString(mMotorId));
        }
        return isSuc;
    }

    private boolean isTenBytesSuc(byte[] bytes) {
        // Success depends only on the status byte; callers check isValid first.
        boolean isSuc = bytes[3] == MotorConstants.RESPONSE_BYTES.SUC;
        if (!isSuc) {
            Log.e(TAG, "isTenBytesSuc() fail: " + HexUtils.bytes2HexString(bytes, 4, 4) + ", id: " + HexUtils.byte2HexString(mMotorId));
        }
        return isSuc;
    }
}
