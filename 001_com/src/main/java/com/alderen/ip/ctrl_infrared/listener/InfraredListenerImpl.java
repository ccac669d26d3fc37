/*
 * Sits between InfraredInspector and a caller's listener and forwards each event at most once per
 * session. Alert, stop and error are mutually exclusive endings: the first to arrive is forwarded
 * and later ones are dropped, while start is guarded only by its own flag. All entry points are
 * synchronized, so the delegate runs under this object's lock, and only reset() clears the flags.
 */
package com.alderen.ip.ctrl_infrared.listener;

import com.alderen.ip.log.LogUtils;

public class InfraredListenerImpl implements InfraredListener {
    private static final String TAG = "ctrl_motor: InfraredListenerImpl";


    /**
     * While null, events still set their flags but reach no one.
     */
    private InfraredListener mInfraredListener;

    public void setInfraredListener(InfraredListener infraredListener) {
        mInfraredListener = infraredListener;
    }


    private volatile boolean mIsStarted = false;
    private volatile boolean mIsAlerted = false;
    private volatile boolean mIsStopped = false;
    private volatile boolean mIsErrored = false;

    public synchronized void reset() {
        mIsStarted = false;
        mIsAlerted = false;
        mIsStopped = false;
        mIsErrored = false;
    }

    @Override
    public synchronized void onStart() {
        LogUtils.d(TAG, "onStart() isStarted: " + mIsStarted);
        // Not blocked by the end flags, so a late onStart is still forwarded after an alert, stop
        // or error if it had not come yet.
        if (!mIsStarted) {
            mIsStarted = true;
            _onStart();
        }
    }

    @Override
    public synchronized void onAlert() {
        LogUtils.d(TAG, "onAlert() isAlerted: " + mIsAlerted + ", isStopped: " + mIsStopped
                + ", isErrored: " + mIsErrored);
        if (!mIsAlerted && !mIsStopped && !mIsErrored) {
            mIsAlerted = true;
            _onAlert();
        }
    }

    @Override
    public synchronized void onStop() {
        LogUtils.d(TAG, "onStop() isAlerted: " + mIsAlerted + ", isStopped: " + mIsStopped
                + ", isErrored: " + mIsErrored);
        // After an alert, the inspector's own cleanup still calls onStop; mIsAlerted makes this
        // test fail, so the delegate hears only the alert.
        if (!mIsAlerted && !mIsStopped && !mIsErrored) {
            mIsStopped = true;
            _onStop();
        }
    }

    @Override
    synchronized public void onError(int errorCode) {
        LogUtils.d(TAG, "onError() isAlerted: " + mIsAlerted + ", isStopped: " + mIsStopped
                + ", isErrored: " + mIsErrored
                + ", errorCode: " + errorCode);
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
        LogUtils.d(TAG, "_onError() errorCode: " + errorCode);
        if (mInfraredListener != null) {
            mInfraredListener.onError(errorCode);
        }
    }
}
