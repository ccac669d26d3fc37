/*
 * Polls the infrared distance on a java.util.Timer and turns each reading into an alert, an error
 * or nothing. start() runs one check at once, then schedules repeated checks; the first dangerous
 * or failed reading reports to the listener and ends the session. start, stop and _stopIfCurrent
 * share this object's lock, and mTimer identifies the live session, so a tick from a cancelled or
 * replaced timer is ignored.
 */
package com.alderen.ip.ctrl_infrared.util;

import android.support.annotation.NonNull;

import com.alderen.ip.ctrl.Dispatcher;
import com.alderen.ip.ctrl_infrared.constants.InfraredConstants;
import com.alderen.ip.ctrl_infrared.listener.InfraredListener;
import com.alderen.ip.log.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

class InfraredInspector {
    private static final String TAG = "ctrl_motor: InfraredInspector";


    /**
     * Shared by all instances; a reading strictly above it counts as dangerous, so 1601 is
     * dangerous and 1600 is safe.
     */
    private static volatile int sInfraredThreshold = 1600;//距离阈值(mm)

    private volatile boolean mIsStarted;
    private volatile Timer mTimer;


    {
        mIsStarted = false;
        mTimer = null;
    }

    private Dispatcher getDispatcher() {
        return Dispatcher.get();
    }


    private static int CHECK_RESULT_ERROR = -1;
    private static int CHECK_RESULT_SAFE = 0;
    private static int CHECK_RESULT_DANGEROUS = 1;

    private boolean isDangerous(int infraredValue) {
        return infraredValue > sInfraredThreshold;
    }

    /**
     * Shifts the shared threshold by delta and returns the result: from 1600, delta -100 gives
     * 1500.
     */
    static int _setThreshold(int delta) {
        sInfraredThreshold += delta;
        return sInfraredThreshold;
    }

    /**
     * A running session is stopped first, so its listener gets onStop before the new session
     * begins.
     */
    synchronized boolean start(int intervalMilli, @NonNull InfraredListener infraredListener) {
        if (mIsStarted) _stop(infraredListener);

        return _start(intervalMilli, infraredListener);
    }

    synchronized boolean stop(@NonNull InfraredListener infraredListener) {
        return _stop(infraredListener);
    }


    /**
     * Takes one reading: negative means error, above the threshold dangerous, anything else safe.
     */
    private int check() {
        int infraredValue = InfraredDeviceUtil.readInfrared();
        int result;
        if (infraredValue < 0) {
            result = CHECK_RESULT_ERROR;
        } else {
            result = isDangerous(infraredValue)
                    ? CHECK_RESULT_DANGEROUS
                    : CHECK_RESULT_SAFE;
        }
        LogUtils.i(TAG, "check() " + (result < 0
                ? "error"
                : result == CHECK_RESULT_SAFE ? "safe" : "dangerous"));
        return result;
    }


    private boolean _start(int intervalMilli, @NonNull final InfraredListener infraredListener) {
        int checkResult = check();

        //检测结果准确性判断
        if (checkResult == CHECK_RESULT_ERROR) {
            // A failed first reading is reported through the Dispatcher and returns false before
            // any timer is made, so no session starts.
            getDispatcher().executeAsync(new Runnable() {
                @Override
                public void run() {
                    infraredListener.onError(InfraredConstants.ERROR.INFRARED_RESULT_INVALID);
                }
            });
            return false;
        } else if (checkResult == CHECK_RESULT_DANGEROUS) {
            getDispatcher().executeAsync(new Runnable() {
                @Override
                public void run() {
                    infraredListener.onAlert();
                }
            });
        }

        //开启检测
        mIsStarted = true;
        // Each session gets its own Timer; the task keeps this local reference to test whether it
        // still belongs to the live session.
        final Timer timer = new Timer();
        mTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    final int checkResult = check();
                    // A tick of a timer that was already stopped or replaced reports nothing.
                    if (mTimer != timer) return;
                    // Safe readings do nothing; error or danger is reported and then ends the
                    // session, but only if this timer is still current.
                    if (checkResult == CHECK_RESULT_ERROR) {
                        infraredListener.onError(InfraredConstants.ERROR.INFRARED_RESULT_INVALID);
                        _stopIfCurrent(timer, infraredListener);
                    } else if (checkResult == CHECK_RESULT_DANGEROUS) {
                        infraredListener.onAlert();
                        _stopIfCurrent(timer, infraredListener);
                    }
                } catch (Exception e) {
                    // Any exception from the read or the listener is reported as an invalid result
                    // and ends the session instead of escaping into the timer thread.
                    e.printStackTrace();
                    infraredListener.onError(InfraredConstants.ERROR.INFRARED_RESULT_INVALID);
                    _stopIfCurrent(timer, infraredListener);
                }
            }
        };
        // First check after intervalMilli, then every intervalMilli; the value must be positive or
        // scheduleAtFixedRate throws IllegalArgumentException.
        mTimer.scheduleAtFixedRate(timerTask, intervalMilli, intervalMilli);
        infraredListener.onStart();

        return true;
    }

    /**
     * Stops only if the given timer is still the current one, so a tick of an old session can't
     * end a newer one. It takes the lock of start and stop.
     */
    private synchronized void _stopIfCurrent(Timer timer, @NonNull InfraredListener infraredListener) {
        if (mTimer == timer) _stop(infraredListener);
    }

    /**
     * Cancels and clears any timer and calls onStop even if nothing was running; it always returns
     * true.
     */
    private boolean _stop(@NonNull InfraredListener infraredListener) {
        boolean isSuc = true;

        //停止检测
        mIsStarted = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        infraredListener.onStop();

        return isSuc;
    }
}
