/*
 * Static entry point that runs one infrared watch session per sensor, left or right, each with its
 * own inspector and a wrapper that filters callbacks for the caller's listener. start stops any
 * current session, points the wrapper at the new listener, clears its flags and starts polling;
 * stop ends the session for that side.
 */
package com.alderen.ip.infrared.util;

import com.alderen.ip.infrared.listener.InfraredListener;
import com.alderen.ip.log.LogUtils;

class InfraredDetectorUtil {

	private static final String TAG = "InfraredDetectorUtil";

	private static final InfraredInspector sInfraredInspectorLeft = new InfraredInspector();
	private static final InfraredListenerImpl sInfraredListenerLeft = new InfraredListenerImpl();
	private static final InfraredInspector sInfraredInspectorRight = new InfraredInspector();
	private static final InfraredListenerImpl sInfraredListenerRight = new InfraredListenerImpl();

	/**
	 * 开始红外监控
	 * @param infraredListener 红外监听器
	 */
	static boolean start(int infraredId, int intervalMilli, InfraredListener infraredListener) {
		LogUtils.d(TAG, "start()" + " infraredId: " + infraredId + ", intervalMilli: " + intervalMilli);
		// Ids other than 1 and 2 throw IllegalArgumentException here, before any device access.
		boolean isInfraredLeft = InfraredDeviceUtil.isInfraredLeft(infraredId);
		boolean isSuc;
		if (isInfraredLeft) {
			// A running session is stopped first, so its onStop or onError still reaches its own
			// listener.
			sInfraredInspectorLeft.stop(infraredId, sInfraredListenerLeft);
			sInfraredListenerLeft.setInfraredListener(infraredListener);
			// The stop just made leaves the wrapper marked stopped or errored, which would drop
			// every alert, stop and error of the new session; reset must come after that stop and
			// before start.
			sInfraredListenerLeft.reset();
			isSuc = sInfraredInspectorLeft.start(infraredId, intervalMilli, sInfraredListenerLeft);
		} else {
			sInfraredInspectorRight.stop(infraredId, sInfraredListenerRight);
			sInfraredListenerRight.setInfraredListener(infraredListener);
			sInfraredListenerRight.reset();
			isSuc = sInfraredInspectorRight.start(infraredId, intervalMilli, sInfraredListenerRight);
		}
		LogUtils.i(TAG, "start()" + " infraredId: " + infraredId + ", intervalMilli: " + intervalMilli + ", isSuc: " + isSuc);
		return isSuc;
	}

	/**
	 * 停止红外监控
	 */
	static boolean stop(int infraredId) {
		LogUtils.d(TAG, "stop()" + " infraredId: " + infraredId);
		boolean isInfraredLeft = InfraredDeviceUtil.isInfraredLeft(infraredId);
		boolean isSuc;
		if (isInfraredLeft) {
			isSuc = sInfraredInspectorLeft.stop(infraredId, sInfraredListenerLeft);
		} else {
			isSuc = sInfraredInspectorRight.stop(infraredId, sInfraredListenerRight);
		}
		LogUtils.i(TAG, "stop()" + " infraredId: " + infraredId + ", isSuc: " + isSuc);
		return isSuc;
	}
}
