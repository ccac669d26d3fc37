package com.alderen.ip.ctrl_motor.bean;

import java.util.List;

/**
 * One frame of an action: its motors reach their degrees in time ms, and its LED, if any, is set
 * as the frame starts.
 */
public class FrameBean {
    private int time;
    private List<MotorBean> motorBeanList;
    private LedBean ledBean;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<MotorBean> getMotorBeanList() {
        return motorBeanList;
    }

    public void setMotorBeanList(List<MotorBean> motorBeanList) {
        this.motorBeanList = motorBeanList;
    }

    public LedBean getLedBean() {
        return ledBean;
    }

    public void setLedBean(LedBean ledBean) {
        this.ledBean = ledBean;
    }

    @Override
    public String toString() {
        return "{\"time\":" + time + ", \"motorBeanList\":" + motorBeanList + ", \"ledBean\":" + ledBean + "}";
    }
}
