package com.calrorex.control;

import android.support.annotation.IntRange;
import android.support.annotation.Keep;

@Keep
public final class MotorArgs {

    @Keep
    @IntRange(from = 1)
    private final int id;
    @Keep
    private int servoStatus;//电机状态(0：正常 其他：错误)
    @Keep
    @IntRange(from = 0, to = 360)
    private int angle;//电机角度(0-360度)
    /**
     * readMode and runMode store the enums' intValue, so the default 0 equals ACDUMP and LINEAR.
     */
    @Keep
    private int readMode = 0;//读取模式(0：阻尼读取 1：非阻尼读取)
    @Keep
    private int runMode = 0;//电机运动方式(0：直线运动 1：曲线运动)
    @Keep
    private int runTime;//电机动作时间(ms)
    /**
     * True by default, so a move can be interrupted unless it is set to false.
     */
    @Keep
    private boolean interrupted = true;//是否允许打断(true:允许  false:不允许)
    @Keep
    private int servoSener = 0; //是否返回电机当前角度/状态(0:不返回  1:返回)

    public MotorArgs(int id) {
        this.id = id;
    }

    /**
     * 获取电机状态
     * <para>0：正常 其他：错误</para>
     *
     * @return {@link ServoStatus }
     */
    public int getServoStatus() {
        return servoStatus;
    }

    /**
     * 获取电机当前角度
     *
     * @return 0-360度
     */
    public int getAngle() {
        return angle;
    }

    /**
     * 设置电机角度
     *
     * @param angle [0-360度]
     */
    public void setAngle(int angle) {
        // @IntRange is checked only by lint, not at run time, so any int is stored as given and
        // passed to the board.
        this.angle = angle;
    }

    /**
     * 设置读取模式
     *
     * @param readMode {@link ReadMode}
     */
    public void setReadMode(ReadMode readMode) {
        // A null readMode throws NullPointerException here; the same holds for setRunMode.
        this.readMode = readMode.intValue;
    }

    /**
     * 设置电机运动方式
     *
     * @param runMode {@link RunMode }
     */
    public void setRunMode(RunMode runMode) {
        this.runMode = runMode.intValue;
    }

    /**
     * 设置电机动作时间
     *
     * @param runTime [毫秒]
     */
    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    /**
     * 是否允许打断
     *
     * @param interrupted true:允许 false:不允许
     */
    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    /**
     * 设置是否返回电机当前角度/状态
     *
     * @param servoSener 0:不返回   1:返回
     */
    public void setServoSener(int servoSener) {
        // Takes a raw int, unlike the enum-based setters; only 0 and 1 are documented.
        this.servoSener = servoSener;
    }

    /**
     * 获取电机id
     *
     * @return 电机id
     */
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "MotorArgs{" +
                "id=" + id +
                ", servoStatus=" + servoStatus +
                ", angle=" + angle +
                ", readMode=" + readMode +
                ", runMode=" + runMode +
                ", runTime=" + runTime +
                ", interrupted=" + interrupted +
                ", servoSener=" + servoSener +
                '}';
    }
}
