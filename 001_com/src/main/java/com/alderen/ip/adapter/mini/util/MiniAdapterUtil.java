/*
 * Forwards open, close and isOpened to the shared MiniRobot singleton, and byte reads and writes
 * to a VirtualSerial owned by this adapter. Each adapter therefore keeps its own pending serial
 * response, while all adapters drive the same robot.
 */
package com.alderen.ip.adapter.mini.util;

import com.alderen.ip.adapter.mini.io.VirtualSerial;
import com.alderen.ip.adapter.mini.sdk.MiniRobot;
import com.alderen.ip.adapter.mini.sdk.VirtualRobot;

import java.io.IOException;

public class MiniAdapterUtil {
    private static final String TAG = "Mini-MiniAdapterUtil";

    private final VirtualSerial mVirtualSerial = new VirtualSerial();
    private final MiniRobot mMiniRobot = MiniRobot.get(); // Mini对应的机器人
    private final VirtualRobot mVirtualRobot = null; // 虚拟机器人

    public synchronized boolean isOpened() {
          return mMiniRobot.isOpened();
    }

    public synchronized void open() throws IOException {
        mMiniRobot.open();
    }

    public synchronized void close() {
        mMiniRobot.close();
    }

    /**
     * Exceptions from VirtualSerial, including IllegalStateException for frames that are not 10
     * bytes long, pass straight to the caller.
     */
    public void write(byte[] bytes) throws IOException {
        mVirtualSerial.write(bytes);
    }

    public void write(byte[] bytes, int offset, int length) throws IOException {
        mVirtualSerial.write(bytes, offset, length);
    }

    /**
     * Returns 0 when no response is pending.
     */
    public int read(byte[] buffer) throws IOException {
        return mVirtualSerial.read(buffer);
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return mVirtualSerial.read(buffer, offset, length);
    }
}
