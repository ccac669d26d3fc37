/*
 * Shared constants for the motor serial link: frame and buffer sizes, the read timeout, the baud
 * rate, degree and runtime ranges, and byte codes grouped in nested interfaces for commands,
 * parameters and response status.
 */
package com.alderen.ip.ctrl_motor.constants;

public interface MotorConstants {

    /**
     * The byte cast keeps the value -1, so this int equals -1; the test executors treat an op
     * result equal to it as a failed read.
     */
    int ERROR_CODE = (byte)-1;

    byte ZERO = 0x00;
    int PARAMS_SIZE = 4;
    int REQUEST_SIZE = 10;
    int RESPONSE_SIZE = 10;
    /**
     * Milliseconds: the budget that ReadWriteExecutor spends across all the reads for one frame.
     */
    int READ_TIMEOUT = 20;
    int BAUD_RATE = 1000000;
    int INVALID_VALUE = -1;

    int MIN_DEGREE = 0;
    int MAX_DEGREE = 360;

    int MIN_RUNTIME = 0;
    int MAX_RUNTIME = 5100;

    interface CMD {
        byte WRITE_MOTOR_DEGREE = 0x01;
        byte STOP_MOTOR_MOVE = 0x01;
        byte READ_MOTOR_DEGREE = 0x03;

        byte ENTER_READ_MODE = 0x02;
    }

    interface PARAM1 {
        byte MOTION_STOP = (byte)0xFF;
    }

    interface PARAM2 {
        byte POWER_DOWN = 0x00;
        byte STRONG_LOCK = 0x01;
        byte WEAK_LOCK = 0x02;
    }

    interface RESPONSE_ONE_BYTE {
        byte SUC = (byte)0x00;
        byte AA = (byte)0xAA;
        byte CURRENT_OVER = (byte)0xE1;
        byte PWM_ERR = (byte)0xD2;
        byte TEMPERATURE_OVER = (byte)0xC3;
        byte FUSE_ERR = (byte)0xB4;
        byte VOLTAGE_LOW = (byte)0xA5;
        byte VOLTAGE_HIGH = (byte)0x96;
    }

    interface RESPONSE_BYTES {
        byte SUC = (byte)0xAA;
        byte FAIL = (byte)0xEE;
    }
}
