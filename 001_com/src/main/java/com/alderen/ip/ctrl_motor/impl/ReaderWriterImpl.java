/*
 * Implements ReaderWriter over a SerialPortUtil built with 1000000. open() turns an IOException
 * into false. Every other method passes straight through, and read and write let an IOException
 * reach the caller.
 */
package com.alderen.ip.ctrl_motor.impl;

import com.alderen.ip.ctrl_motor.interfaces.ReaderWriter;
import com.alderen.ip.serial.util.SerialPortUtil;

import java.io.IOException;

public class ReaderWriterImpl implements ReaderWriter {

    /**
     * One port object per instance; open, close and all I/O go through it.
     */
    private final SerialPortUtil mSerialPortUtil = new SerialPortUtil(1000000);

    @Override
    public boolean open() {
        try {
            // Open failures are reported only by the false return and a printed stack trace.
            mSerialPortUtil.open();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isOpened() {
        return mSerialPortUtil.isOpened();
    }

    @Override
    public void close() {
        mSerialPortUtil.close();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return mSerialPortUtil.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return mSerialPortUtil.read(buffer, offset, length);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        mSerialPortUtil.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        mSerialPortUtil.write(buffer, offset, length);
    }

}
