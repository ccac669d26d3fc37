package com.alderen.ip.ctrl_motor.constants;

/**
 * Protocol byte values and limits shared by the serial motor executors.
 */
public interface MotorConstants {

    interface RESPONSE_BYTES {
        byte SUC = (byte) 0xaa;
        byte FAIL = (byte) 0xee;
    }

    interface RESPONSE_ONE_BYTE {
        byte AA = (byte) 0xAA;
        byte SUC = 0x00;
        byte CURRENT_OVER = (byte) 0xE1;
        byte PWM_ERR = (byte) 0xD2;
        byte TEMPERATURE_OVER = (byte) 0xC3;
        byte FUSE_ERR = (byte) 0xB4;
        byte VOLTAGE_LOW = (byte) 0xA5;
        byte VOLTAGE_HIGH = (byte) 0x96;
    }

    /**
     * 写舵机角度，查询舵机角度，锁定/掉电，清除异常
     */
    interface CMD {
        /**
         * Same value as STOP_MOTOR_MOVE: a stop is this write command with PARAM1.MOTION_STOP as
         * its first parameter.
         */
        byte WRITE_MOTOR_DEGREE = 0x01; // 写舵机角度
        byte STOP_MOTOR_MOVE = 0x01; // 动作表 停止舵机运动
        byte ENTER_READ_MODE = 0x02; // 进入读取模式
        byte READ_MOTOR_DEGREE = 0x03; // 读舵机角度
        byte CLEAR_MOTOR_PROTECT = 0x06; // 清除异常
    }

    interface PARAM1 {
        byte MOTION_STOP = (byte)0xff; // 动作表 停止舵机运动  使用write conmmand 0x01
        byte CLEAR_PROTECT_PWM = 0x00;  //  清除 PWM校验异常
        byte CLEAR_PROTECT_CURRENT_OVER = 0x01; //  清除 堵转保护
        byte CLEAR_PROTECT_TEMPERATURE_OVER = 0x02; //  清除 MOS温度过高
        byte CLEAR_PROTECT_VOLTAGE_LOW = 0x03; //  清除 电压过低
        byte CLEAR_PROTECT_VOLTAGE_HIGH = 0x04; //  清除 电压过高
        byte CLEAR_PROTECT_ALL = (byte) 0xf0; // 清除所有异常
    }

    interface PARAM2 {
        byte POWER_DOWN = 0; // 停止舵机运动，掉电
        byte STRONG_LOCK = 1; // 停止舵机运动，强锁（锁力最强）
        byte WEAK_LOCK = 2; // 停止舵机运动，弱锁 （比自由转动锁力强一点点）
    }


    int INVALID_VALUE = -1; // 无效的值
    int INVALID_OP_ID = -1; // 无效的， 表明执行失败了

    int MIN_DEGREE = 0; // 角度的下限
    int MAX_DEGREE = 360; // 角度的 上限
    /**
     * Above MAX_DEGREE, so it never equals a valid angle.
     */
    int KEEP_DEGREE = 480;

    int MIN_RUNTIME = 0; // 舵机运行时间下限
    int MAX_RUNTIME = 5100; // 舵机运行时间上限

    int MOTOR_COUNT = 14;
    /**
     * Also sizes every send and receive buffer in the read/write executors.
     */
    int REQUEST_SIZE = 10;
    /**
     * parseResponse accepts only this length or RESPONSE_SIZE_ONE; any other expected length
     * throws.
     */
    int RESPONSE_SIZE = 10;
    int RESPONSE_SIZE_ONE = 1;

    /**
     * Used both as the number of read passes and as the sleep in milliseconds between passes. At
     * 1, a read makes one pass plus extra passes only while bytes keep arriving. The sleep branch
     * needs a value above 2.
     */
    int READ_TIMEOUT = 1; // 远端读响应 超时阈值，超过这个值，则认为读响应单步失败了
    /**
     * Bits per second.
     */
    int BAUD_RATE = 1000000; // 1000*1000

    interface ERROR {

        //成功
        int SUCCESS = 0;
        //未知的错误
        int UNKNOWN = -1;
        int NO_VALID_RESPONSE = -2; // 无有效响应
        int SERIAL_PORT_OPEN_FAIL = -3; // serial port open fail
        int OPERATION_NOT_SUPPORT_YET = -4; // operation not support yet

        /************************具体问题********************/
        int MOTOR_CURRENT_OVER = -3001; // 电流过大
        int MOTOR_PWM_ERR = -3002; // PWM错误
        int MOTOR_TEMPERATURE_OVER = -3003; // 温度过高
        int MOTOR_FUSE_ERR = -3004; // 保险丝问题
        int MOTOR_VOLTAGE_LOW = -3005; // 电压过低
        int MOTOR_VOLTAGE_HIGH = -3006; // 电压过高

        int MOTION_ITEM_NOT_EXIST = -4001; // 动作表ID不存在
    }

}
