/*
 * Switches and reads the two infrared sensors through device files: enableInfrared writes one on
 * or off byte to a side's enable file, and readInfrared parses a number from the side's output
 * file. Each side has its own lock, and a side's read stream stays open between reads, reopened
 * only after an IOException. Failures come back as false or -1; only an invalid id throws.
 */
package com.alderen.ip.infrared.util;

import android.support.annotation.NonNull;

import com.alderen.ip.log.LogUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class InfraredDeviceUtil {

	private static final String TAG = "InfraredDeviceUtil";

	private final static int ON = 0x31;
	private final static int OFF = 0x30;
	private final static int INFRARED_ID_LEFT = 1;
	private final static int INFRARED_ID_RIGHT = 2;
	private final static String INFRARED_ENABLE_PATH_LEFT = "/sys/devices/soc.0/dual_ir.66/ctl1_enable";
	private final static String INFRARED_ENABLE_PATH_RIGHT = "/sys/devices/soc.0/dual_ir.66/ctl2_enable";
	private final static String INFRARED_READ_PATH_LEFT = "/sys/devices/soc.0/qpnp-vadc-4/ir1_out";
	private final static String INFRARED_READ_PATH_RIGHT = "/sys/devices/soc.0/qpnp-vadc-4/ir2_out";

	/**
	 * Shared by both sides; readInfrared is also synchronized on the class, so only one read fills
	 * it at a time.
	 */
	private static final byte[] sBuffer = new byte[32];
	private static final Object sInfraredLeftLock = new Object();
	private static final Object sInfraredRightLock = new Object();

	/**
	 * Open read streams per side, null until the first read or after an IOException closed them.
	 */
	private static volatile FileInputStream sFileInputStreamLeft = null;
	private static volatile FileInputStream sFileInputStreamRight = null;

	static boolean isInfraredLeft(int infraredId) {
		if ((infraredId != INFRARED_ID_LEFT) && (infraredId != INFRARED_ID_RIGHT)) {
			throw new IllegalArgumentException("infraredId: " + infraredId + " is invalid");
		}
		return infraredId == INFRARED_ID_LEFT;
	}

	static boolean enableInfrared(int infraredId, boolean enabled) {
		boolean isSuc = false;
		boolean isInfraredLeft = isInfraredLeft(infraredId);
		Object lock = isInfraredLeft ? sInfraredLeftLock : sInfraredRightLock;
		synchronized (lock) {
			isSuc = _enableInfrared(isInfraredLeft, infraredId, enabled);
		}
		return isSuc;
	}

	/**
	 * Returns the first index of ch in [start, end) or -1; for x:12 y, a space over 0 to 6 gives
	 * 4.
	 */
	private static int findCharPosition(@NonNull String str, char ch, int start, int end) {
		int i = start;
		for (; i < end; ++i) {
			char tmp = str.charAt(i);
			if (tmp == ch) {
				break;
			}
		}
		return i >= end ? -1 : i;
	}

	/**
	 * Takes the class lock, then the side's lock, so it waits for an enable of the same side and
	 * excludes reads of the other side.
	 */
	static synchronized int readInfrared(int infraredId) {
		int ret = -1;
		boolean isInfraredLeft = isInfraredLeft(infraredId);
		Object lock = isInfraredLeft ? sInfraredLeftLock : sInfraredRightLock;
		synchronized (lock) {
			ret = _readInfrared(isInfraredLeft, infraredId);
		}
		return ret;
	}

	private static boolean _enableInfrared(boolean isInfraredLeft, int infraredId, boolean enabled) {
		//控制传感器 on/off
		int value;
		boolean isSuc = false;
		String path = isInfraredLeft ? INFRARED_ENABLE_PATH_LEFT : INFRARED_ENABLE_PATH_RIGHT;
		// The file is opened, written and closed on each call; any IOException at open or write
		// yields false.
		try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
			value = (enabled ? ON : OFF);
			fileOutputStream.write(value);
			isSuc = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "enableInfrared()" + " infraredId: " + infraredId + ", enabled: " + enabled + ", isSuc: " + isSuc);
		return isSuc;
	}

	private static int _readInfrared(boolean isInfraredLeft, int infraredId) {
		FileInputStream fileInputStream = null;
		int count;

		try {
			String path = isInfraredLeft ? INFRARED_READ_PATH_LEFT : INFRARED_READ_PATH_RIGHT;
			//获取当前直流电平
			fileInputStream = isInfraredLeft ? sFileInputStreamLeft : sFileInputStreamRight;
			if (fileInputStream == null) {
				fileInputStream = new FileInputStream(path);
				if (isInfraredLeft) {
					sFileInputStreamLeft = fileInputStream;
				} else {
					sFileInputStreamRight = fileInputStream;
				}
			}

			// Reads up to 32 bytes in one call; content past that is not seen.
			count = fileInputStream.read(sBuffer);
			if (count == -1) {
				LogUtils.e(TAG, "readInfrared()" + " infraredId: " + infraredId + ", count: -1");
				return -1;
			}
			//必须每次都要从头读
			fileInputStream.getChannel().position(0);
			String result = new String(sBuffer, 0, count);//提取字符串
			//分ル空格
			int partition = findCharPosition(result, ' ', 0, count);
			if (partition > 0) {
				int comma = findCharPosition(result, ':', 0, partition);
				if (comma > 0) {
					try {
						int value = Integer.parseInt(result.substring(comma + 1, partition));
						LogUtils.i(TAG, "readInfrared()" + " infraredId: " + infraredId + ", value: " + value);
						return value;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Closing and clearing the cached stream makes the next read reopen the file.
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException ex) {
				}
				if (isInfraredLeft) {
					sFileInputStreamLeft = null;
				} else {
					sFileInputStreamRight = null;
				}
			}
		}
		LogUtils.e(TAG, "readInfrared()" + " infraredId: " + infraredId + ", value: -1");
		return -1;
	}
}
