/*
 * Routes tagged messages to log4j loggers named by the tag, dropping them while a static flag is
 * off; init() runs InitLogger once and turns the flag on.
 */
package com.alderen.ip.log;

import org.apache.log4j.Logger;

public class LogUtils {

    private static boolean sIsInit = false;
    /**
     * Starts false, so every message is dropped until init() or setEnabled(true) runs.
     */
    private static boolean sEnabled = false;

    public static void init() {
        // A second init() call changes nothing, not even a flag cleared by setEnabled(false).
        if (!sIsInit) {
            sIsInit = true;
            sEnabled = true;
            InitLogger.init();
        }
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Logger.getLogger(tag)
                    .debug(msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Logger.getLogger(tag)
                    .info(msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Logger.getLogger(tag)
                    .warn(msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Logger.getLogger(tag)
                    .error(msg);
        }
    }
}
