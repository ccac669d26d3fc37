/*
 * Forwards LED requests to one adapter kept in a static field. setLedAdapter() must run before
 * setLed() has any effect; until then each setLed() call only logs an error.
 */
package com.alderen.ip.ctrl_motor.util;

import com.alderen.ip.ctrl_motor.adapter.LedAdapter;
import com.alderen.ip.log.LogUtils;

public class LedUtil {
    private static final String TAG = "ctrl_motor: LedUtil";
    /**
     * Shared by every caller. Each setLedAdapter() call replaces it, and passing null turns later
     * setLed() calls back into log-only calls.
     */
    private static LedAdapter mLedAdapter;


    public static void setLedAdapter(LedAdapter adapter) {
        mLedAdapter = adapter;
    }

    public static void setLed(int ledId, int ledColor, int ledFrequency) {
        LogUtils.d(TAG, "setLed() ledId: " + ledId
                + ", ledColor: " + ledColor + ", ledFrequency: " + ledFrequency);
        if (mLedAdapter != null) {
            mLedAdapter.setLed(ledId, ledColor, ledFrequency);
        } else {
            LogUtils.e(TAG, "setLed() ledAdapter is null");
        }
    }

}
