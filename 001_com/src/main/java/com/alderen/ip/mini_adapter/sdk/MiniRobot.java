/*
 * Wraps a native motor-control handle as a single shared robot object that opens and closes the
 * device, moves, locks and unlocks motors, and reads motor angles and an infrared distance. Motor
 * IDs start at 1, so the per-motor arrays have MOTOR_COUNT + 1 slots and slot 0 is not used for a
 * motor. Each device call sits in a loop of up to RETRY attempts that stops on success, and the
 * motor and sensor methods catch exceptions and return -1 instead of throwing. Writes add a
 * per-motor degree offset before sending and reads subtract it, so callers work in compensated
 * degrees. Each lock, unlock or move records the result per motor as unlocked for reading (1),
 * locked (-1) or unknown (0), and getReadMode and getReadModes answer from that record without
 * calling the device.
 */
package com.alderen.ip.mini_adapter.sdk;

import android.util.Log;

import com.alderen.ip.log.LogUtils;
import com.calrorex.control.ControlHandle;
import com.calrorex.control.MotorArgs;
import com.calrorex.control.ReadMode;
import com.calrorex.control.RunMode;

import java.io.IOException;
import java.util.Arrays;

import static com.alderen.ip.mini_adapter.constatns.MiniAdapterConstants.MOTOR_COUNT;

public class MiniRobot {
    private static final String TAG = "mini-adapter: MiniRobot";

    /**
     * Values stored in _motorsMode, which getReadMode and getReadModes return to callers.
     */
    private static final int MOTOR_READ_MODE_TRUE = 1;
    private static final int MOTOR_READ_MODE_UNKNOWN = 0;
    private static final int MOTOR_READ_MODE_FALSE = -1;

    /**
     * One-element ID array reused by the single-motor lock and unlock calls, which take an ID
     * array; sharing it depends on those methods being synchronized.
     */
    private final int[] _motorId = new int[1];

    /**
     * Prebuilt args indexed by motor ID, each set to interrupted and linear run mode in the
     * constructor; writeMotor changes angle and runtime in place, so each entry keeps the last
     * values written for that motor.
     */
    private final MotorArgs[] _motorArgs = new MotorArgs[MOTOR_COUNT + 1];
    /**
     * Single-slot wrapper so writeMotor can pass one prebuilt entry to moveToAngle, which takes an
     * array.
     */
    private final MotorArgs[] _motorArg = new MotorArgs[1];

    /**
     * Indexed by motor ID; setDegreeOffsets only writes slots 1..MOTOR_COUNT, so slot 0 stays
     * zero.
     */
    private final int[] _degreeOffsets = new int[MOTOR_COUNT + 1];
    /**
     * Last recorded mode per motor ID; every motor starts as locked (-1) in the constructor.
     */
    private final int[] _motorsMode = new int[MOTOR_COUNT + 1];

    /**
     * The same read mode in two forms: the int is passed to readAngleById, the enum is set on each
     * MotorArgs in readMotors.
     */
    private final int MOTOR_READ_MODE_INT_VALUE = ReadMode.NOACDUMP.intValue;
    private final ReadMode MOTOR_READ_MODE = ReadMode.NOACDUMP;

    /**
     * Total attempts per device call, not extra retries: 3 means one try plus up to two repeats.
     */
    private final int RETRY = 3;

    private volatile boolean mIsOpened = false;

    /**
     * Package-private, so code outside this package reaches it through get(); the loop starts at 1
     * to match 1-based motor IDs.
     */
    MiniRobot() {
        for (int i = 1; i <= MOTOR_COUNT; i++) {
            _motorArgs[i] = new MotorArgs(i);
            _motorArgs[i].setInterrupted(true);
            _motorArgs[i].setRunMode(RunMode.LINEAR);

            _motorsMode[i] = MOTOR_READ_MODE_FALSE;
        }
    }

    /**
     * The mock flag is read from the real singleton on every call, so after setRobotMock(true) on
     * it, get() hands out the mock's instance instead.
     */
    public static MiniRobot get() {
        MiniRobot mini = SingletonHolder.INSTANCE;
        return mini.isRobotMock() ? MiniMockRobot.get() : mini;
    }
    private boolean mIsRobotMock = false;
    public final void setRobotMock(boolean isRobotMock) {
        mIsRobotMock = isRobotMock;
    }

    /**
     * Holder idiom: INSTANCE is built on first access, and class initialization guarantees it is
     * built once even across threads.
     */
    private static class SingletonHolder {
        private static final MiniRobot INSTANCE = new MiniRobot();
    }

    /**
     * A zero ret stores 1 or -1 according to enterReadMode; any other ret stores 0.
     */
    private void setMotorReadMode(int ret, int motorId, boolean enterReadMode) {
        LogUtils.d(TAG, "setMotorReadMode() ret: " + ret + ", motorId: " + motorId
                        + ", enterReadMode: " + enterReadMode);
        if (ret == 0) {
            _motorsMode[motorId] = enterReadMode ? MOTOR_READ_MODE_TRUE : MOTOR_READ_MODE_FALSE;
        }
        else { // 发送写电机信息失败，此时电机不确定处于锁定状态或者读角度状态
            _motorsMode[motorId] = MOTOR_READ_MODE_UNKNOWN;
        }
    }

    /**
     * One ret covers the whole batch, so a single failure marks every listed motor unknown, even
     * ones the device may have handled.
     */
    private void setMotorsReadMode(int ret, int[] motorsId, boolean enterReadMode) {
        LogUtils.d(TAG, "setMotorsReadMode() ret: " + ret + ", motorsId: " + Arrays.toString(motorsId)
                        + ", enterReadMode: " + enterReadMode);

        for (int i = 0; i < motorsId.length; i++) {
            if (ret == 0) {
                _motorsMode[motorsId[i]] = enterReadMode ? MOTOR_READ_MODE_TRUE : MOTOR_READ_MODE_FALSE;
            }
            else { // 发送写电机信息失败，此时电机不确定处于锁定状态或者读角度状态
                _motorsMode[motorsId[i]] = MOTOR_READ_MODE_UNKNOWN;
            }
        }
    }

    /**
     * Reads only the cached value and takes no lock; an ID outside 0..MOTOR_COUNT throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getMotorMode(int motorId) {
        int readMode = _motorsMode[motorId];
        LogUtils.d(TAG, "getMotorMode() motorId: " + motorId + ", readMode: " + readMode);

        return readMode;
    }

    /**
     * Writes by position into the caller's motorsMode, which must be at least as long as motorsId.
     */
    private void getMotorsMode(int[] motorsId, int[] motorsMode) {
        for (int i = 0; i < motorsId.length; i++) {
            motorsMode[i] = _motorsMode[motorsId[i]];
        }
        LogUtils.d(TAG, "getMotorsMode() motorsId: " + Arrays.toString(motorsId) +
                ", motorsMode: " + Arrays.toString(motorsMode));
    }

    private boolean isRobotMock() {
        return mIsRobotMock;
    }

    public synchronized boolean isOpened() {
        return mIsOpened;
    }

    /**
     * Loads the native library, then calls open until it returns 0 or three attempts are used; the
     * warning logs from the second attempt on. Only success sets mIsOpened, while failure throws
     * IOException and leaves the flag as it was.
     */
    public synchronized void open() throws IOException {
        LogUtils.d(TAG, "open()");
        ControlHandle.loadLibrary();
        int ret = -1;
        for (int i = 0; (i < RETRY) && (ret != 0); i++) {
            ret = ControlHandle.open();
            if (i > 0) {
                LogUtils.w(TAG, "open() " + (i + 1) + " time");
            }
        }
        if (ret != 0) {
            Log.e(TAG, "open() fail");
            throw new IOException("Fail to open()");
        }
        LogUtils.i(TAG, "open() suc");
        mIsOpened = true;
    }

    /**
     * Skips the device unless open succeeded; mIsOpened is cleared after the loop even when each
     * close call returned nonzero.
     */
    public synchronized void close() {
        LogUtils.d(TAG, "close() isOpened: " + mIsOpened);
        if (mIsOpened) {
            int ret = -1;
            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                ret = ControlHandle.close();
                if (i > 0) {
                    LogUtils.w(TAG, "close() " + (i + 1) + " time");
                }
            }
            mIsOpened = false;
            LogUtils.i(TAG, "close() suc");
        }
    }

    /**
     * 补偿电机角度，电机ID从1开始
     *
     * @param degreeOffsets 补偿值
     */
    public void setDegreeOffsets(int[] degreeOffsets) {
        // Exactly MOTOR_COUNT values are required, one per motor in ID order.
        if (degreeOffsets.length != MOTOR_COUNT) {
            throw new IllegalArgumentException("setDegreeOffsets() degreeOffsets: " + Arrays.toString(degreeOffsets));
        }
        // The copy shifts by one: degreeOffsets[0] lands in _degreeOffsets[1], matching motor ID
        // 1.
        System.arraycopy(degreeOffsets, 0, _degreeOffsets, 1, MOTOR_COUNT);
        LogUtils.d(TAG, "setDegreeOffsets() degreeOffsets: " + Arrays.toString(degreeOffsets));
    }

    /**
     * 获取电机角度补偿值
     *
     * @return int[] type, degreeOffsets
     */
    public int[] getDegreeOffsets() {
        // Returns the internal array itself, indexed by motor ID, so its length is MOTOR_COUNT + 1
        // rather than the MOTOR_COUNT that setDegreeOffsets takes.
        return _degreeOffsets;
    }

    /**
     * 防止关闭不干净，可能会出现问题
     */
    @Override
    protected void finalize() throws Throwable {
        // close() does nothing if the device was never opened.
        close();
        super.finalize();
    }

    /**
     * 解锁电机，准备进行读取电机角度
     *
     * @param motorId 电机ID
     * @return 0 表示解锁成功, 非 0 表示错误码
     */
    public synchronized int enterReadMode(int motorId) {
        // Overwrites the shared one-element array; synchronized keeps another caller from changing
        // it before unlockMotor reads it.
        this._motorId[0] = motorId;

        int ret = -1;
        try {
            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                ret = ControlHandle.unlockMotor(_motorId);
                if (i > 0) {
                    LogUtils.w(TAG, "enterReadMode() " + (i + 1) + " time");
                }
            }
            // Recorded after the loop, so only the last attempt's ret decides the stored mode.
            setMotorReadMode(ret, motorId, true);
            LogUtils.i(TAG, "enterReadMode() motorId: " + motorId + ", ret: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "enterReadMode() Exception: " + e.getCause());
            // This path skips setMotorReadMode, so the cached mode keeps its previous value.
            ret = -1;
        }
        return ret;
    }

    /**
     * 解锁电机，准备进行读取电机角度
     *
     * @param motorsId 多个电机ID
     * @return 0 表示解锁 motorsId 中的所有电机都成功, 非 0 表示错误码
     */
    public synchronized int enterReadModes(int[] motorsId) {

        int ret = -1;
        try {
            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                // The whole ID array goes in one call, so a nonzero ret repeats the call for every
                // motor in it.
                ret = ControlHandle.unlockMotor(motorsId);
                if (i > 0) {
                    LogUtils.w(TAG, "enterReadModes() " + (i + 1) + " time");
                }
            }
            setMotorsReadMode(ret, motorsId, true);
            LogUtils.i(TAG, "enterReadModes() motorsId: " + Arrays.toString(motorsId) + ", ret: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "enterReadModes() Exception: " + e.getCause());
            ret = -1;
        }
        return ret;
    }

    /**
     * 锁定电机，防止电机掉电巨摆
     *
     * @param motorId 电机ID
     * @return 0 表示上锁成功, 非 0 表示错误码
     */
    public synchronized int exitReadMode(int motorId) {
        this._motorId[0] = motorId;

        int ret = -1;
        try {
            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                // Same lock call as stopMotor; both record the motor as locked (-1) on success.
                ret = ControlHandle.lockMotor(_motorId);
                if (i > 0) {
                    LogUtils.w(TAG, "exitReadMode() " + (i + 1) + " time");
                }
            }
            setMotorReadMode(ret, motorId, false);
            LogUtils.i(TAG, "exitReadMode() motorId: " + motorId + ", ret: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "exitReadMode() Exception: " + e.getCause());
            ret = -1;
        }
        return ret;
    }

/**
     * 锁定电机，防止电机掉电巨摆
     *
     * @param motorsId 多个电机ID
     * @return 0 表示上锁 motorsId 中的所有电机都成功, 非 0 表示错误码
     */
    public synchronized int exitReadModes(int[] motorsId) {
        int ret = -1;
        try {
            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                ret = ControlHandle.lockMotor(motorsId);
                if (i > 0) {
                    LogUtils.w(TAG, "exitReadModes() " + (i + 1) + " time");
                }
            }
            setMotorsReadMode(ret, motorsId, false);
            LogUtils.i(TAG, "exitReadModes() motorsId: " + Arrays.toString(motorsId) + ", ret: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "exitReadModes() Exception: " + e.getCause());
            ret = -1;
        }
        return ret;
    }

    /**
     * 读取红外数据
     *
     * @return 红外距离，失败返回负值
     */
    public synchronized int readInfraredDistance() {
        int infraredDistance = -1;

        try {
            LogUtils.i(TAG, "readInfraredDistance()");
            // Stops at the first non-negative reading; after three negative readings the last
            // negative value is returned.
            for (int i = 0; (i < RETRY) && (infraredDistance < 0); i++) {
                infraredDistance = ControlHandle.readIrDistance();
                if (i > 0) {
                    LogUtils.w(TAG, "readInfraredDistance() " + (i + 1) + " time");
                }
            }
            LogUtils.i(TAG, "readInfraredDistance() infraredDistance: " + infraredDistance);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "readInfraredDistance() Exception: " + e.getCause());
            infraredDistance = -1;
        }
        return infraredDistance;
    }

    /**
     * 读取电机角度，这里补偿了一下硬件之间的差异
     *
     * @param motorId 电机ID
     * @return inner type, degree
     */
    public synchronized int readMotor(int motorId) {
        int motorDeg = -1;

        try {
            LogUtils.i(TAG, "readMotor() motorId: " + motorId);
            for (int i = 0; (i < RETRY) && (motorDeg < 0); i++) {
                // The offset is subtracted before the loop test, so the compensated angle decides
                // whether to retry: raw 90 with offset 5 gives 85 and ends the loop.
                motorDeg = ControlHandle.readAngleById(motorId, MOTOR_READ_MODE_INT_VALUE) - getDegreeOffsets()[motorId];
                if (i > 0) {
                    LogUtils.w(TAG, "readMotor() " + (i + 1) + " time");
                }
            }
            LogUtils.i(TAG, "readMotor() motorId: " + motorId + ", motorDeg: " + motorDeg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "readMotor() Exception: " + e.getCause());
            motorDeg = -1;
        }
        return motorDeg;
    }

    /**
     * Builds new MotorArgs with the read mode, reads every angle in one call, and treats the batch
     * as failed when any motor reports a nonzero servo status or angle 255.
     */
    public synchronized int[] readMotors(int[] motorsId) {
        int size = motorsId.length;
        int[] motorsDeg = new int[size];

        try {
            LogUtils.i(TAG, "readMotors() motorsId: " + Arrays.toString(motorsId));
            MotorArgs[] motorArgs = new MotorArgs[size];
            for (int i = 0; i < size; i++) {
                motorArgs[i] = new MotorArgs(motorsId[i]);
                motorArgs[i].setReadMode(MOTOR_READ_MODE);
            }

            int ret = -1;
            for (int r = 0; (r < RETRY) && (ret != 0); r++) {
                ret = ControlHandle.readAngle(motorArgs);
                if (ret == 0) {
                    for (int i = 0; i < size; i++) {
                        MotorArgs motorArg = motorArgs[i];
                        if (motorArg.getServoStatus() != 0 || motorArg.getAngle() == 255) {
                            motorArg.setAngle(-1);
                            // Forcing ret to -1 makes the next attempt re-read the whole batch,
                            // not just the failed motor.
                            ret = -1;
                            LogUtils.w(TAG, "readMotors() motorId: " + motorArg.getId() + ", fail to read angle");
                        }
                    }
                }

                if (r > 0) {
                    LogUtils.w(TAG, "readMotors() " + (r + 1) + " time");
                }
            }

            // Runs even after every attempt failed: a motor reset to -1 with offset 3 returns -1 -
            // 3 = -4.
            for (int i = 0; i < size; i++) {
                motorsDeg[i] = motorArgs[i].getAngle() - getDegreeOffsets()[motorArgs[i].getId()];
            }
            LogUtils.i(TAG, "readMotors() motorsId: " + Arrays.toString(motorsId) + ", ret: " + ret +
                    ", motorsDeg: " + Arrays.toString(motorsDeg));

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "readMotor() Exception: " + e.getCause());
            // On an exception every position is -1 with no offset applied.
            Arrays.fill(motorsDeg, -1);
        }

        return motorsDeg;
    }

    /**
     * 写入电机角度，这里补偿了一下硬件之间的差异
     *
     * @param motorId  电机ID
     * @param motorDeg inner type, degree
     * @param runtime  the runtime to reach the destination, the unit is millisecond
     * @return 0 表示设置成功
     */
    public synchronized int writeMotor(int motorId, int motorDeg, int runtime) {
        int ret = -1;

        try {
            // The sent angle includes the offset, so a request of 90 with offset 5 sends 95; the
            // shared entry keeps this angle and runtime.
            _motorArgs[motorId].setAngle(motorDeg + getDegreeOffsets()[motorId]);
            _motorArgs[motorId].setRunTime(runtime);
            _motorArg[0] = _motorArgs[motorId];

            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                ret = ControlHandle.moveToAngle(_motorArg);
                if (i > 0) {
                    LogUtils.w(TAG, "writeMotor() " + (i + 1) + " time");
                }
            }
            // A successful move records the motor as locked (-1), the same as exitReadMode.
            setMotorReadMode(ret, motorId, false);
            LogUtils.i(TAG, "writeMotor() motorId: " + motorId + ", motorDeg: " + motorDeg + ", ret: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "writeMotor() Exception: " + e.getCause());
            ret = -1;
        }
        return ret;
    }

    /**
     * Unlike writeMotor, builds new MotorArgs with the same interrupted and linear settings, so
     * the cached _motorArgs entries are left as they were; motorsDeg must be at least as long as
     * motorsId, and one runtime applies to all.
     */
    public synchronized int writeMotors(int[] motorsId, int[] motorsDeg, int runtime) {
        int ret = -1;
        try {
            int size = motorsId.length;
            MotorArgs[] motorArgs = new MotorArgs[size];

            for (int i = 0; i < size; i++) {
                motorArgs[i] = new MotorArgs(motorsId[i]);
                motorArgs[i].setInterrupted(true);
                motorArgs[i].setRunMode(RunMode.LINEAR);

                motorArgs[i].setAngle(motorsDeg[i] + getDegreeOffsets()[motorsId[i]]);
                motorArgs[i].setRunTime(runtime);
            }

            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                ret = ControlHandle.moveToAngle(motorArgs);
                if (i > 0) {
                    LogUtils.w(TAG, "writeMotors() " + (i + 1) + " time");
                }
            }
            setMotorsReadMode(ret, motorsId, false);
            LogUtils.i(TAG, "writeMotors() motorsId: " + Arrays.toString(motorsId) +
                    ", motorsDeg: " + Arrays.toString(motorsDeg) + ", ret: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "writeMotors() Exception: " + e.getCause());
            ret = -1;
        }
        return ret;
    }

    /**
     * 锁定电机，停止转动
     *
     * @param motorId 电机ID
     * @return 0 表示停止成功, 非 0 表示错误码
     */
    public synchronized int stopMotor(int motorId) {
        // Same lock sequence and mode update as exitReadMode.
        this._motorId[0] = motorId;

        int ret = -1;
        try {
            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                ret = ControlHandle.lockMotor(_motorId);
                if (i > 0) {
                    LogUtils.w(TAG, "stopMotor() " + (i + 1) + " time");
                }
            }
            setMotorReadMode(ret, motorId, false);
            LogUtils.i(TAG, "stopMotor() motorId: " + motorId + ", ret: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "stopMotor() Exception: " + e.getCause());
            ret = -1;
        }
        return ret;
    }

    /**
     * 锁定电机，停止转动
     *
     * @param motorsId 多个电机ID
     * @return 0 表示设置 motorsId 中的所有电机都成功, 非 0 表示错误码
     */
    public synchronized int stopMotors(int[] motorsId) {
        int ret = -1;
        try {
            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                ret = ControlHandle.lockMotor(motorsId);
                if (i > 0) {
                    LogUtils.w(TAG, "stopMotors() " + (i + 1) + " time");
                }
            }
            setMotorsReadMode(ret, motorsId, false);
            LogUtils.i(TAG, "stopMotors() motorsId: " + Arrays.toString(motorsId) + ", ret: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "stopMotors() Exception: " + e.getCause());
            ret = -1;
        }
        return ret;
    }


    /**
     * 清除电机堵转等异常
     *
     * @param motorId 电机ID
     * @return 0 表示清除成功
     */
    public synchronized int clearMotorProtect(int motorId) {
        // Leaves the cached read mode unchanged.
        int ret = -1;

        try {
            for (int i = 0; (i < RETRY) && (ret != 0); i++) {
                ret = ControlHandle.clearProtectFlagById(motorId);
                if (i > 0) {
                    LogUtils.w(TAG, "clearMotorProtect() " + (i + 1) + " time");
                }
            }
            LogUtils.i(TAG, "clearMotorProtect() motorId: " + motorId + ", ret: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "clearMotorProtect() Exception: " + e.getCause());
            ret = -1;
        }
        return ret;
    }

    /**
     * 清除电机堵转等
     *
     * @param motorsId 多个电机ID
     * @return 每个元素 0 表示对应电机清除成功
     */
    public synchronized int[] clearMotorsProtect(int[] motorsId) {
        // Gets one result per motor from the device and repeats the whole batch, up to three
        // times, while any entry is nonzero; the last attempt's array is returned.
        int[] ret;
        try {
            ret = new int[motorsId.length];
            Arrays.fill(ret, -1);

            for (int r = 0; r < RETRY; r++) {
                ret = ControlHandle.clearProtectFlag(motorsId);
                if (r > 0) {
                    LogUtils.w(TAG, "clearProtectsProtect() " + (r + 1) + " time");
                }

                boolean exit = true;
                for (int i = 0; i < ret.length; i++) {
                    if (ret[i] != 0) {
                        exit = false;
                        break;
                    }
                }
                if (exit) {
                    break;
                }
            }
            LogUtils.i(TAG, "clearMotorProtect() motorsId: " + Arrays.toString(motorsId) +
                    ", ret: " + Arrays.toString(ret));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "clearMotorProtect() Exception: " + e.getCause());
            // On an exception every entry is -1, sized to match motorsId.
            ret = new int[motorsId.length];
            Arrays.fill(ret, -1);
        }

        return ret;
    }

    /**
     * 获取电机锁定或者非锁定的状态
     *
     * @param motorId 电机ID
     * @return 1：非锁定状态；-1：锁定状态；0：不确定状态
     */
    public synchronized int getReadMode(int motorId) {
        // No device call, so the value reflects only commands sent through this class.
        int readMode = getMotorMode(motorId);
        LogUtils.i(TAG, "getReadMode() motorId: " + motorId + ", readMode: " + readMode);
        return readMode;
    }

    /**
     * 获取电机锁定或者解锁的状态
     *
     * @param motorsId 多个电机ID
     * @param motorsMode 1：非锁定状态；-1：锁定状态；0：不确定状态
     */
    public synchronized void getReadModes(int[] motorsId, int[] motorsMode) {
        // Fills the caller's motorsMode in place; motorsMode must be at least as long as motorsId.
        getMotorsMode(motorsId, motorsMode);
        LogUtils.i(TAG, "getReadModes() motorsId: " + Arrays.toString(motorsId) +
                ", motorsMode: " + Arrays.toString(motorsMode));
    }
}
