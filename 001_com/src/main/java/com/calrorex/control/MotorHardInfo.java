/*
 * Describes one motor's hardware for the ControlHandle.loadMotorInfo array. A caller builds it
 * with only an id, and every other field keeps its placeholder until the private setMotorHardInfo
 * writes it. No shown Java code calls that setter. @Keep holds it and the marked fields through
 * shrinking and renaming, so they can still be found by name. The getters then only read back what
 * was stored, and no range checks are applied.
 */
package com.calrorex.control;

import android.support.annotation.Keep;

@Keep
public final class MotorHardInfo {

    /**
     * Final and set only by the constructor, so one instance always describes the same motor.
     */
    @Keep
    private final int id;


    /**
     * The -1 placeholders stay until setMotorHardInfo runs, so a getter returning -1 means the
     * field has not been filled yet.
     */
    private int servoSener = -1;
    private int servoMotor = -1;
    private int servoMcu = -1;
    private int servoDriver = -1;
    private int servoMode = -1;
    private int servoVolt = -1;
    private int rigidity = -1;
    private int protectMode = -1;
    private int protectLevel = -1;
    private boolean protectable;
    @Keep
    private int upperlimitedAngle = -1;//电机角度上限值(0-360)
    @Keep
    private int lowerlimitedAngle = -1;//电机角度下限值(0-360)
    @Keep
    private int maxSpeed = -1;
    @Keep
    private int minSpeed = -1;
    @Keep
    private int resetAngle = -1;
    /**
     * Starts at Integer.MAX_VALUE rather than -1, which is outside the documented 0-1000 range,
     * until setMotorHardInfo overwrites it.
     */
    @Keep
    private int offsetAngle = Integer.MAX_VALUE;
    private String softwareVersion = "";
    private String hardwareVersion = "";


    public MotorHardInfo(int id) {
        this.id = id;
    }

    /**
     * Writes every hardware field at once, in a fixed parameter order that a by-name caller must
     * match exactly. The int protectable is turned into a boolean here.
     */
    @Keep
    private void setMotorHardInfo(int servoSener,
                                  int servoMotor,
                                  int servoMcu,
                                  int servoDriver,
                                  int servoMode,
                                  int servoVolt,
                                  int rigidity,
                                  int protectMode,
                                  int protectLevel,
                                  int protectable,
                                  int offsetAngle,
                                  String softwareVersion,
                                  String hardwareVersion) {
        this.servoSener = servoSener;
        this.servoMotor = servoMotor;
        this.servoMcu = servoMcu;
        this.servoDriver = servoDriver;
        this.servoMode = servoMode;
        this.servoVolt = servoVolt;
        this.rigidity = rigidity;
        this.protectMode = protectMode;
        this.protectLevel = protectLevel;
        // The sense is inverted: an input of 0 stores true, and any other value, such as 1 or -1,
        // stores false.
        this.protectable = protectable == 0;
        this.offsetAngle = offsetAngle;
        this.softwareVersion = softwareVersion;
        this.hardwareVersion = hardwareVersion;
    }

    /**
     * 获取电机硬件信息
     *
     * @return 1:正常  other:不正常
     */
    public int getServoSener() {
        return servoSener;
    }

    /**
     * 电机型号
     *
     * @return 0:Servo AX200   1:Servo AX 210   2:Servo AX200M   3:Servo AX210M   4:Servo MX 400   5:Servo MX 410
     */
    public int getServoMotor() {
        return servoMotor;
    }

    /**
     * 电机MCU型号
     *
     * @return 文档中未定义
     */
    public int getServoMcu() {
        return servoMcu;
    }

    /**
     * 电机驱动型号
     *
     * @return 文档中未定义
     */
    public int getServoDriver() {
        return servoDriver;
    }

    /**
     * 电机模式
     * ?7# = 0:闭环模式； = 1:直流无刷模式； = 2:开环模式
     * ?6# = 0:关闭压缩模式； = 1:开启压缩模式
     * ?5# = 0:工作状态； = 1:停止状态
     * ?4# = 0:关闭调试模式； = 1:开启调试模式
     * ?3# = 0; ?2# = 0; ?1# = 0
     * ?0# = 0:工作模式； = 1:升级模式
     *
     * @return 参照文档
     */
    public int getServoMode() {
        return servoMode;
    }

    /**
     * 电机电压
     * 单位：0.1v
     *
     * @return 文档中未定义
     */
    public int getServoVolt() {
        return servoVolt;
    }

    /**
     * 电机刚度
     * 单位：1~63
     *
     * @return 文档中未定义
     */
    public int getRigidity() {
        return rigidity;
    }

    /**
     * 电机保护模式
     * 开启关闭后会恢复出厂值
     * <p>
     * ?7# = 0:闭环模式； = 1:直流无刷模式； = 2:开环模式
     * ?6# = 0:关闭压缩模式； = 1:开启压缩模式
     * ?5# = 0:工作状态； = 1:停止状态
     * ?4# = 0:关闭调试模式； = 1:开启调试模式
     * ?3# = 0:过温保护； = 1:过温报警
     * ?2# = 0:过流保护； = 1:过流报警
     * ?1# = 0:超压保护； = 1:超压报警
     * ?0# = 0:欠压保护； = 1:欠压报警
     *
     * @return 开关状态
     */
    public int getProtectMode() {
        return protectMode;
    }

    /**
     * 电机保护等级
     * 0-15
     *
     * @return 0-15
     */
    public int getProtectLevel() {
        return protectLevel;
    }

    /**
     * 电机是否可以进行保护设置
     *
     * @return true:可以设置 false:不可以设置
     */
    public boolean getProtectable() {
        return protectable;
    }

    /**
     * 获取电机角度上限值
     * 读取EEPROM的值,0-360
     *
     * @return 0-360
     */
    public int getUpperlimitedAngle() {
        return upperlimitedAngle;
    }

    /**
     * 获取电机角度下限值
     * 读取EEPROM的值,0-360
     *
     * @return 0-360
     */
    public int getLowerlimitedAngle() {
        return lowerlimitedAngle;
    }

    /**
     * 获取电机零点角度
     * 出厂值给定,0-1000
     *
     * @return 0-1000
     */
    public int getOffsetAngle() {
        return offsetAngle;
    }

    /**
     * 获取电机复位角度
     * 出厂值给定,0-360
     *
     * @return 0-360
     */
    public int getResetAngle() {
        return resetAngle;
    }

    /**
     * 获取电机控板软件版本
     *
     * @return 主版本号.小版本号
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * 获取电机硬件版本
     *
     * @return 硬件版本号
     */
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    @Override
    public String toString() {
        // Leaves out maxSpeed, minSpeed and resetAngle, so those values are seen only through
        // their getters.
        return "MotorHardInfo{" +
                "id=" + id +
                ", servoSener=" + servoSener +
                ", servoMotor=" + servoMotor +
                ", servoMcu=" + servoMcu +
                ", servoDriver=" + servoDriver +
                ", servoMode=" + servoMode +
                ", servoVolt=" + servoVolt +
                ", rigidity=" + rigidity +
                ", protectMode=" + protectMode +
                ", protectLevel=" + protectLevel +
                ", protectable=" + protectable +
                ", upperlimitedAngle=" + upperlimitedAngle +
                ", lowerlimitedAngle=" + lowerlimitedAngle +
                ", offsetAngle=" + offsetAngle +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                '}';
    }

    /**
     * <para>0: tall_whole_head</para>
     * <para>1: short_whole_head</para>
     * <para>2: short_support_left</para>
     * <para>3: short_rotate_head</para>
     */
    public int getId() {
        return id;
    }
}
