/*
 * Emulates a serial port that answers fixed 10-byte command frames in memory. write() copies the
 * frame, hands it to the first registered command whose isMyType() accepts it, has that command
 * parse, execute and fill a 1- or 10-byte response, and records it as the pending command. read()
 * then copies that pending response out once and clears it. Callers must alternate write then
 * read, because the request and response buffers are shared and each new write overwrites the
 * previous response.
 */
package com.alderen.ip.adapter.mini.io;

import com.alderen.ip.adapter.mini.cmd.BaseCmd;
import com.alderen.ip.adapter.mini.cmd.ClearMotorProtectCmd;
import com.alderen.ip.adapter.mini.cmd.EnterReadModeCmd;
import com.alderen.ip.adapter.mini.cmd.ReadMotorCmd;
import com.alderen.ip.adapter.mini.cmd.StopMotorCmd;
import com.alderen.ip.adapter.mini.cmd.WriteMotorCmd;
import com.alderen.ip.adapter.mini.utils.HexUtils;
import com.alderen.ip.adapter.mini.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VirtualSerial {
    private static final String TAG = "Mini-VirtualSerial";

    /**
     * Commands are tried in insertion order and the first match wins, so the constructor's order
     * decides which command handles a frame that several could accept.
     */
    private final List<BaseCmd> mCmdList = new ArrayList<>();

    private final byte[] mRequest10 = new byte[10];
    private final byte[] mResponse1 = new byte[1];
    private final byte[] mResponse10 = new byte[10];

    /**
     * These counters only number the log lines for write and read calls.
     */
    private volatile int mWriteCount = 0;
    private volatile int mReadCount = 0;

    private volatile BaseCmd mCurrentCmd;

    private final ReadMotorCmd mReadMotorCurrentCmd = new ReadMotorCmd();
    private final WriteMotorCmd mWriteMotorCmd = new WriteMotorCmd();
    private final StopMotorCmd mStopMotorCmd = new StopMotorCmd();
    private final EnterReadModeCmd mEnterReadModeCmd = new EnterReadModeCmd();
    private final ClearMotorProtectCmd mClearMotorProtectCmd = new ClearMotorProtectCmd();

    public VirtualSerial() {
        mCmdList.add(mReadMotorCurrentCmd);
        mCmdList.add(mWriteMotorCmd);
        mCmdList.add(mStopMotorCmd);
        mCmdList.add(mEnterReadModeCmd);
        mCmdList.add(mClearMotorProtectCmd);
    }

    public void write(byte[] bytes) throws IOException {
        write(bytes, 0, bytes.length);
    }

    public synchronized void write(byte[] bytes, int offset, int length) throws IOException {
        // Only whole 10-byte frames are accepted; any other length, such as 9 or 11, throws
        // IllegalStateException rather than IOException.
        if (length != 10) {
            throw new IllegalStateException();
        }

        LogUtils.d(TAG, "write() bytes: " + HexUtils.bytes2HexString(bytes, offset, length) + ", writeCount: " + (++mWriteCount));

        // Commands parse this copy, so the caller's array and offset do not matter after this
        // point.
        System.arraycopy(bytes, offset, mRequest10, 0, length);

        for (BaseCmd cmd : mCmdList) {
            if (cmd.isMyType(mRequest10)) {
                LogUtils.d(TAG, "write() is my type");

                cmd.parseRequest(mRequest10);

                boolean suc = cmd.execute();
                LogUtils.d(TAG, "write() execute suc: " + suc);
                // The command decides the response size, and read() asks the same command again to
                // know how many bytes to copy.
                if (cmd.isResponse10()) {
                    cmd.parseResponse(mResponse10);
                    LogUtils.d(TAG, "write() response10: " + HexUtils.bytes2HexString(mResponse10));
                } else {
                    cmd.parseResponse(mResponse1);
                    LogUtils.d(TAG, "write() response1: " + HexUtils.bytes2HexString(mResponse1));
                }
                mCurrentCmd = cmd;
                break;
            }
        }

        // After a write-motor frame, the read command is given that motor id and degree through
        // setMotorTargetDeg().
        if (mCurrentCmd == mWriteMotorCmd) {
            mReadMotorCurrentCmd.setMotorTargetDeg(mWriteMotorCmd.getMotorId(), mWriteMotorCmd.getMotorDeg());
        }

        if (mCurrentCmd == null) {
            LogUtils.e(TAG, "write() bytes: " + HexUtils.bytes2HexString(bytes, offset, length) + " invalid");
        }
    }

    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        // A return of 0 means no response is pending, either because nothing has been written or
        // because the last response was already read.
        if (mCurrentCmd == null) { // 没有可用数据
            return 0;
        }

        LogUtils.d(TAG, "read() readCount: " + (++mReadCount));

        int count;
        // Exactly 10 or 1 bytes are copied whatever length says, so buffer needs at least that
        // much room from offset.
        if (mCurrentCmd.isResponse10()) {
            System.arraycopy(mResponse10, 0, buffer, offset, 10);
            LogUtils.d(TAG, "read() response10: " + HexUtils.bytes2HexString(mResponse10));
            count = 10;
        } else {
            System.arraycopy(mResponse1, 0, buffer, offset, 1);
            LogUtils.d(TAG, "read() response1: " + HexUtils.bytes2HexString(mResponse1));
            count = 1;
        }

        // Clearing makes each response readable once; a second read() returns 0 until the next
        // write().
        mCurrentCmd = null;

        return count;
    }

}
