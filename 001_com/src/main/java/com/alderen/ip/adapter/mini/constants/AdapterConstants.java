/*
 * Holds the packet layouts, command codes, parameter values, state bytes and result codes shared
 * by the command classes. Requests and responses both use ten positions that match except byte 3,
 * which holds the command in a request and the state in a response.
 */
package com.alderen.ip.adapter.mini.constants;

public interface AdapterConstants {
	boolean DEBUG = true;
	boolean VIRTUAL_ROBOT = false;

    interface RESPONSE_POS {
		int HEADER1 = 0;
		int HEADER2 = 1;
		int ID = 2;
		int STATE = 3;
		int PARAM1 = 4;
		int PARAM2 = 5;
		int PARAM3 = 6;
		int PARAM4 = 7;
		int CHECKSUM = 8;
		int ENDCODE = 9;
	}
	interface REQUEST_POS {
		int HEADER1 = 0;
		int HEADER2 = 1;
		int ID = 2;
		int CMD = 3;
		int PARAM1 = 4;
		int PARAM2 = 5;
		int PARAM3 = 6;
		int PARAM4 = 7;
		int CHECKSUM = 8;
		int ENDCODE = 9;
	}
	
	interface CMD {
		byte WRITE_MOTOR_DEGREE = 0x01;
		byte ENTER_READ_MODE = 0x02;
		byte READ_MOTOR_CURRENT = 0x03;
		byte CLEAR_MOTOR_PROTECT = 0x06;
	}

	interface PARAM1 {
		byte MOTION_STOP = (byte) 0xFF;

		byte CLEAR_PROTECT_PWM = 0x00;
		byte CLEAR_PROTECT_CURRENT_OVER = 0x01;
		byte CLEAR_PROTECT_TEMPERATURE_OVER = 0x02;
		byte CLEAR_PROTECT_VOLTAGE_LOW = 0x03;
		byte CLEAR_PROTECT_VOLTAGE_HIGH = 0x04;
		byte CLEAR_PROTECT_ALL = (byte) 0xF0;
	}

	interface STATE {
		/**
		 * Cast to byte, SUC is 0xAA and ERR is 0xEE.
		 */
		byte SUC = (byte) 170;
		byte ERR = (byte) 238;
	}
	
	/**
	 * The commands that store a result code treat only OK as success; WriteMotorCmd maps six
	 * failures to distinct reply bytes.
	 */
	interface RESULT {
		int EXCEPTION = -1;
		int OK = 0;
		int TIMEOUT = 1;
		int PAR_ERR = 2;
		int LIB_INIT = 3;

		int TEMPERATURE_LOW = 4;
		int TEMPERATURE_HIGH = 5;
		int VOLTAGE_LOW = 6;
		int VOLTAGE_HIGH = 7;
		int CURRENT_OVER = 8;
		int TORQUE_OVER = 9;
		int FUSE_ERR = 10;
		int PWM_ERR = 11;
		int HARD_ERR = 12;
	}
}
