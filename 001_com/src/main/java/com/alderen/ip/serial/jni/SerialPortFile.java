/*
 * Opens a serial device through the native serial_port library and exposes its file descriptor as
 * an input and an output stream. The constructor checks read and write access, calls native open
 * with the path, baud rate and flags, and wraps the descriptor that open returns.
 */
package com.alderen.ip.serial.jni;

import com.alderen.ip.log.LogUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortFile {
    private static final String TAG = "SerialPortFile";

	static {
		// The library loads once with the class, before any native open or close can run.
		System.loadLibrary("serial_port");
	}

    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPortFile(File device, int speed, int flags) throws IOException {
		/* Check access permission */
        if (!device.canRead() || !device.canWrite()) {
            LogUtils.e(TAG,"device can't be opened");
            throw new IOException();
        }

        mFd = open(device.getAbsolutePath(), speed, flags);
		// Native open signals failure by returning null, and the exception message then carries
		// the device path.
		if (mFd == null) {
            LogUtils.e(TAG,"native open returns null");
            throw new IOException(device.getAbsolutePath());
		}
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
	}

    public InputStream getInputStream(){
        return mFileInputStream;
    }

    public OutputStream getOutputStream(){
        return mFileOutputStream;
    }

	// JNI
	private native static FileDescriptor open(String path, int baudrate, int flags);
	public native void close();

}
