/*
 * Wraps a caller's listener and forwards each callback at most once per reset: onStart once, and
 * only the first of alert, stop or error, since each of those three blocks the others. Methods are
 * synchronized, so the timer thread, the alert thread and stop calls can't both pass a check, and
 * the caller's listener runs while the lock is held.
 */
package com.alderen.ip.infrared.util;

import com.alderen.ip.infrared.listener.InfraredListener;
import com.alderen.ip.log.LogUtils;

class InfraredListenerImpl implements InfraredListener {

	private static final String TAG = "InfraredListenerImpl";

	/**
	 * May be null; callbacks then still set their flags but forward nothing.
	 */
	private InfraredListener mInfraredListener;

	void setInfraredListener(InfraredListener infraredListener) {
		this.mInfraredListener = infraredListener;
	}

	private volatile boolean mIsStarted = false;
	private volatile boolean mIsAlerted = false;
	private volatile boolean mIsStopped = false;
	private volatile boolean mIsErrored = false;

	/**
	 * Must run before a new session, or flags left by the last one drop its events.
	 */
	synchronized void reset() {
		this.mIsStarted = false;
		this.mIsAlerted = false;
		this.mIsStopped = false;
		this.mIsErrored = false;
	}

	@Override
	synchronized public void onStart() {
		LogUtils.d(TAG, "onStart()" + " isStarted: " + mIsStarted);
		if (!mIsStarted) {
			mIsStarted = true;
			_onStart();
		}
	}

	@Override
	synchronized public void onAlert() {
		LogUtils.d(TAG, "onAlert()" + " isAlerted: " + mIsAlerted + ", isStopped: " + mIsStopped + ", isErrored: " + mIsErrored);
		if (!mIsAlerted && !mIsStopped && !mIsErrored) {
			mIsAlerted = true;
			_onAlert();
		}
	}

	@Override
	synchronized public void onStop() {
		LogUtils.d(TAG, "onStop()" + " isAlerted: " + mIsAlerted + ", isStopped: " + mIsStopped + ", isErrored: " + mIsErrored);
		if (!mIsAlerted && !mIsStopped && !mIsErrored) {
			mIsStopped = true;
			_onStop();
		}
	}

	@Override
	synchronized public void onError(int errorCode) {
		LogUtils.d(TAG, "onError()" + " isAlerted: " + mIsAlerted + ", isStopped: " + mIsStopped + ", isErrored: " + mIsErrored + ", errorCode: " + errorCode);
		if (!mIsAlerted && !mIsStopped && !mIsErrored) {
			mIsErrored = true;
			_onError(errorCode);
		}
	}

	private void _onStart() {
		LogUtils.d(TAG, "_onStart()");
		if (mInfraredListener != null) {
			mInfraredListener.onStart();
		}
	}

	private void _onAlert() {
		LogUtils.d(TAG, "_onAlert()");
		if (mInfraredListener != null) {
			mInfraredListener.onAlert();
		}
	}

	private void _onStop() {
		LogUtils.d(TAG, "_onStop()");
		if (mInfraredListener != null) {
			mInfraredListener.onStop();
		}
	}

	private void _onError(int errorCode) {
		LogUtils.d(TAG, "_onError()" + " errorCode: " + errorCode);
		if (mInfraredListener != null) {
			mInfraredListener.onError(errorCode);
		}
	}
}
