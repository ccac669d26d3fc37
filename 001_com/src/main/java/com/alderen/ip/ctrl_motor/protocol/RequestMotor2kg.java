/*
 * Builds the 10-byte serial request packet for a motor. Callers set the motor ID, command and up
 * to four parameter bytes, then call convert2request, which writes the packet into their array and
 * returns how many reply bytes to expect.
 */
package com.alderen.ip.ctrl_motor.protocol;

/*
请求包格式（共10字节）：
0xFA
0xAF
电机ID号：1字节
命令：1字节
私有数据区数据1：1字节
私有数据区数据2：1字节
私有数据区数据3：1字节
私有数据区数据4：1字节
校验和：电机ID、命令及4个数据字节的累加和（取低8位）
0xED*/

/**
 * 请求时 需要我们按照以下格式进行赋值
 */
//     1         1                1            1           1              1            1         1          1          1
// |------- |-----------|   ---------  -----------  --------------- -------------- -----------------  -----------  ---------   ------------
//       0xFA       0xAF      motor id     command    custom byte1    custom byte2    custom byte3    custom byte4   checksum    0xED

public class RequestMotor2kg {

    //数据头
    private static final byte HEADER1 = (byte) 0xFA;
    private static final byte HEADER2 = (byte) 0xAF;
    //尾巴
    private static final byte END = (byte) 0xED;

    private byte mMotorId;
    private byte mCmd;
    /**
     * The four parameter bytes default to zero, so unused ones are sent as 0x00 and add nothing to
     * the checksum.
     */
    private byte mParam1 = 0x00;
    private byte mParam2 = 0x00;
    private byte mParam3 = 0x00;
    private byte mParam4 = 0x00;

    public byte getMotorId() {
        return mMotorId;
    }

    public void setMotorId(byte id) {
        this.mMotorId = id;
    }

    public byte getCmd() {
        return mCmd;
    }

    public void setCmd(byte cmd) {
        this.mCmd = cmd;
    }

    public byte getParam1() {
        return mParam1;
    }

    public void setParam1(byte param1) {
        this.mParam1 = param1;
    }

    public byte getParam2() {
        return mParam2;
    }

    public void setParam2(byte param2) {
        this.mParam2 = param2;
    }

    public byte getParam3() {
        return mParam3;
    }

    public void setParam3(byte param3) {
        this.mParam3 = param3;
    }

    public byte getParam4() {
        return mParam4;
    }

    public void setParam4(byte param4) {
        this.mParam4 = param4;
    }

    //    -------------------------------------------------------private function-------------------------------------------------------

    /**
     * 校验和, 各字段累加和取低8位
     */
    private byte calRequestCheckSum() {
        // The bytes are summed as signed ints and the cast keeps the low 8 bits. For example, ID
        // 0x01, command 0x02 and param1 0xFF give 1 + 2 - 1 = 2, the same as 0x102 truncated to
        // 0x02.
        return (byte) (mMotorId + mCmd
                + mParam1
                + mParam2
                + mParam3
                + mParam4);
    }

    /**
     * 将请求转换为可以发送到串口的包
     *
     * @return 期望的响应长度
     */
    public int convert2request(byte[] request) {
        // The array needs at least 10 elements, or an ArrayIndexOutOfBoundsException is thrown;
        // only indices 0 to 9 are written.
        request[0] = HEADER1;
        request[1] = HEADER2;
        request[2] = mMotorId;
        request[3] = mCmd;
        request[4] = mParam1;
        request[5] = mParam2;
        request[6] = mParam3;
        request[7] = mParam4;
        // The checksum is computed from the current fields, so every setter must be called before
        // this method.
        request[8] = calRequestCheckSum();
        request[9] = END;

        // Command 0x01 expects a one-byte reply; every other command expects a ten-byte reply.
        if (mCmd == (byte) 0x01) {//单字节响应
            return 1;
        } else {//十字节响应
            return 10;
        }
    }
}
