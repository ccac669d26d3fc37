/*
 * Error codes for infrared listeners; InfraredInspector reports the four INFRARED_ codes through
 * onError.
 */
package com.alderen.ip.infrared.constants;

public class InfraredConstants {

	/**
	 * InfraredInspector passes these codes to listeners.
	 */
	public interface ERROR {

		int SUC = 0;

		int FAIL = -1;

		int INFRARED_OPEN_FAIL = -5001;

		int INFRARED_READ_FAIL = -5002;

		int INFRARED_CLOSE_FAIL = -5003;

		int INFRARED_RESULT_INVALID = -5004;
	}
}
