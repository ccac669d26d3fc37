/*
 * Polls one infrared sensor on a Timer and reports start, alert, stop and error to a listener.
 * start enables the sensor and reads it once, then schedules a read every intervalMilli until a
 * reading above the shared threshold or a failure ends the session; start and stop take the object
 * lock, and a tick of a replaced timer reports nothing. Stopping always writes the sensor off and
 * reports onStop or a close error.
 */
package com.alderen.ip.infrared.util;

import android.support.annotation.NonNull;

import com.alderen.ip.infrared.constants.InfraredConstants;
import com.alderen.ip.infrared.listener.InfraredListener;

import java.util.Timer;
import java.util.TimerTask;

class InfraredInspector {

	/**
	 * THRESHOLD_IR = 500000
	 */
	private static volatile int sInfraredThreshold = 500000;
	private volatile boolean mIsStarted = false;
	private static int CHECK_RESULT_IOEXCEPTION = -1;
	private static int CHECK_RESULT_SAFE = 0;
	private static int CHECK_RESULT_DANGEROUS = 1;
	private volatile Timer mTimer = null;

	/**
	 * A running session is stopped first, so its listener gets onStop or a close error before the
	 * new one begins.
	 */
	synchronized boolean start(int infraredId, int intervalMilli, @NonNull InfraredListener infraredListener) {
		if (mIsStarted) {
			_stop(infraredId, infraredListener);
		}
		return _start(infraredId, intervalMilli, infraredListener);
	}

	synchronized boolean stop(int infraredId, @NonNull InfraredListener infraredListener) {
		return _stop(infraredId, infraredListener);
	}

	/**
	 * 检查
	 * @return -1:IOException, 0:正常, 1:有障碍
	 */
	private int check(int infraredId, boolean open) {
		if (open) {
			boolean isOpened = InfraredDeviceUtil.enableInfrared(infraredId, true);
			if (!isOpened) {
				return CHECK_RESULT_IOEXCEPTION;
			}
		}
		int infraredValue = InfraredDeviceUtil.readInfrared(infraredId);
		if (infraredValue == -1) {
			return CHECK_RESULT_IOEXCEPTION;
		}
		return isDangerous(infraredValue) ? CHECK_RESULT_DANGEROUS : CHECK_RESULT_SAFE;
	}

	private boolean isDangerous(int infraredValue) {
		return infraredValue > sInfraredThreshold;
	}

	/**
	 * Adds delta to the shared threshold and returns it; delta -1000 from 500000 gives 499000 for
	 * both sides.
	 */
	static int _setThreshold(int delta)
	{
		sInfraredThreshold+=delta;
		return sInfraredThreshold;
	}

	private boolean _start(final int infraredId, int intervalMilli, @NonNull final InfraredListener infraredListener) {
		// An open or read failure ends the session at once: INFRARED_OPEN_FAIL goes out, then
		// _stop also reports stop or close error.
		int checkResult = check(infraredId, true);
		if (checkResult == CHECK_RESULT_IOEXCEPTION) {
			infraredListener.onError(InfraredConstants.ERROR.INFRARED_OPEN_FAIL);
			_stop(infraredId, infraredListener);
			return false;
		} else if (checkResult == CHECK_RESULT_DANGEROUS) {
			// A reading already above the threshold alerts on a separate thread, and the session
			// still starts and keeps polling.
			new Thread() {
				@Override
				public void run() {
					infraredListener.onAlert();
				}
			}.start();
		}

		mIsStarted = true;
		final Timer timer = new Timer();
		mTimer = timer;
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					// Ticks read without enabling the sensor and without the object lock, so a
					// stop can land during the read.
					int checkResult = check(infraredId, false);
					// A tick of a timer that was already stopped or replaced reports nothing.
					if (mTimer != timer) return;
					if (checkResult == CHECK_RESULT_DANGEROUS) {
						infraredListener.onAlert();
						_stopIfCurrent(timer, infraredId, infraredListener);
					} else if (checkResult == CHECK_RESULT_IOEXCEPTION) {
						infraredListener.onError(InfraredConstants.ERROR.INFRARED_READ_FAIL);
						_stopIfCurrent(timer, infraredId, infraredListener);
					}
				} catch (Exception e) {
					e.printStackTrace();
					infraredListener.onError(InfraredConstants.ERROR.INFRARED_RESULT_INVALID);
					_stopIfCurrent(timer, infraredId, infraredListener);
				}
			}
		};
		// Delay and period are both intervalMilli, so the first tick comes one interval after
		// start; 0 or less makes Timer throw IllegalArgumentException.
		mTimer.scheduleAtFixedRate(timerTask, intervalMilli, intervalMilli);
		infraredListener.onStart();
		return true;
	}

	/**
	 * Stops only if the given timer is still the current one, so a tick of an old session can't
	 * end a newer one. It takes the lock of start and stop.
	 */
	private synchronized void _stopIfCurrent(Timer timer, int infraredId, @NonNull InfraredListener infraredListener) {
		if (mTimer == timer) _stop(infraredId, infraredListener);
	}

	private boolean _stop(int infraredId, @NonNull InfraredListener infraredListener) {
		mIsStarted = false;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		boolean isSuc = InfraredDeviceUtil.enableInfrared(infraredId, false);
		if (isSuc) {
			infraredListener.onStop();
		} else {
			infraredListener.onError(InfraredConstants.ERROR.INFRARED_CLOSE_FAIL);
		}
		return isSuc;
	}
}
