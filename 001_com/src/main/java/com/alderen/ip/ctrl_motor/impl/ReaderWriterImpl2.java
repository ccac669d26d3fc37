/*
 * Implements ReaderWriter over a MiniAdapterUtil. open() turns an IOException into false. Every
 * other method passes straight through, and read and write let an IOException reach the caller.
 */
package com.alderen.ip.ctrl_motor.impl;

import com.alderen.ip.adapter.mini.util.MiniAdapterUtil;
import com.alderen.ip.ctrl_motor.interfaces.ReaderWriter;

import java.io.IOException;

public class ReaderWriterImpl2 implements ReaderWriter {

    /**
     * One adapter object per instance; open, close and all I/O go through it.
     */
    private final MiniAdapterUtil mMiniAdapterUtil = new MiniAdapterUtil();

    @Override
    public boolean open() {
        try {
            // Open failures are reported only by the false return and a printed stack trace.
            mMiniAdapterUtil.open();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isOpened() {
        return mMiniAdapterUtil.isOpened();
    }

    @Override
    public void close() {
        mMiniAdapterUtil.close();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return mMiniAdapterUtil.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return mMiniAdapterUtil.read(buffer, offset, length);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        mMiniAdapterUtil.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        mMiniAdapterUtil.write(buffer, offset, length);
    }

}
