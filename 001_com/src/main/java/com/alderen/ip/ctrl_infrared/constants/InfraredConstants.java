/*
 * Groups the infrared module's log prefix and result codes: 0 success, -1 general failure, and
 * -5001 to -5004 for specific failures.
 */
package com.alderen.ip.ctrl_infrared.constants;

public class InfraredConstants {
    String MODULE_TAG = "ctrl_infrared: ";


    public interface ERROR {
        int SUC = 0;
        int FAIL = -1;
        int INFRARED_OPEN_FAIL = -5001;
        int INFRARED_READ_FAIL = -5002;
        int INFRARED_CLOSE_FAIL = -5003;
        int INFRARED_RESULT_INVALID = -5004;
    }
}
