/*
 * Caches the last degree written to each of 14 motors so a write repeating the cached value can be
 * spotted; OpTask asks isMotorUpdated before a write, calls update after a reply and reset after
 * failures.
 */
package com.alderen.ip.ctrl_motor.robot;

import com.alderen.ip.log.LogUtils;

import java.util.Arrays;

public class CalroRex {

	private static final String TAG = "CalroRex";
	private static final boolean ENABLED = true;

	private final int MOTOR_COUNT = 14;
	/**
	 * A degree of 480 means leave the motor as it is: it never enters the cache and never counts
	 * as a change.
	 */
	private final int KEEP_DEGREE = 480;
	private static final int INVALID_DEGREE = Integer.MIN_VALUE;
	/**
	 * Slot motorId - 1 holds motor motorId's degree, so ids run 1 to 14; other ids throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private final int[] mMotorsDegree = new int[MOTOR_COUNT];

	/**
	 * Singleton
	 */
	private CalroRex() {
		_reset();
	}

	private static class SingletonHolder {
		private static final CalroRex INSTANCE = new CalroRex();
	}

	public static CalroRex get() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Filling with Integer.MIN_VALUE makes every real degree differ from the cache, so after a
	 * reset each write counts as changed.
	 */
	private void _reset() {
		Arrays.fill(mMotorsDegree, INVALID_DEGREE);
	}

	public void reset() {
		if (ENABLED) {
			LogUtils.d(TAG, "reset()");
			_reset();
		}
	}

	private void _update(int motorId, int motorDegree) {
		if (motorDegree != KEEP_DEGREE) {
			this.mMotorsDegree[motorId - 1] = motorDegree;
		}
	}

	public void update(int motorId, int motorDegree) {
		if (ENABLED) {
			LogUtils.d(TAG, "update()" + " motorId: " + motorId + ", motorDegree: " + motorDegree);
			_update(motorId, motorDegree);
		}
	}

	/**
	 * Walks motorsId; motorsDegree must be at least as long or the loop throws.
	 */
	public void update(int[] motorsId, int[] motorsDegree) {
		if (ENABLED) {
			LogUtils.d(TAG, "update()" + " motorsId: " + Arrays.toString(motorsId) + ", motorsDegree: " + Arrays.toString(motorsDegree));
			for (int i = 0; i < motorsId.length; ++i) {
				_update(motorsId[i], motorsDegree[i]);
			}
		}
	}

	public boolean isMotorUpdated(int motorId, int motorDegree) {
		if (ENABLED) {
			boolean isMotorUpdated = motorDegree != KEEP_DEGREE && mMotorsDegree[motorId - 1] != motorDegree;
			LogUtils.d(TAG, "isMotorUpdated()" + " motorId: " + motorId + ", motorDegree: " + motorDegree + ", isMotorUpdated: " + isMotorUpdated);
			return isMotorUpdated;
		}
		return true;
	}
}
