/*
 * Holds one batch of motor targets with its run time and a sequence number, as a plain mutable
 * value that the pack manager keeps in sequence order. The list is stored as given.
 */
package com.alderen.ip.ctrl_motor_instant.common;

import com.alderen.ip.ctrl_motor.bean.MotorBean;

import java.util.List;

/**
 * 表示MotorBean集合的打包类
 */
public class MotorBeanListPack {
    private List<MotorBean> mMotorBeanList;// 需要执行的操作列表
    private int mRuntime;// 滑动到目标位置需要的时间
    /**
     * Ordering key: the manager inserts packs in ascending order of this value and runs the last
     * one in that order.
     */
    private long mSequence;// 序号

    public List<MotorBean> getMotorBeanList() {
        return mMotorBeanList;
    }

    public void setMotorBeanList(List<MotorBean> motorBeanList) {
        mMotorBeanList = motorBeanList;
    }

    public int getRuntime() {
        return mRuntime;
    }

    public void setRuntime(int runtime) {
        mRuntime = runtime;
    }

    public long getSequence() {
        return mSequence;
    }

    public void setSequence(long sequence) {
        mSequence = sequence;
    }

    @Override
    public String toString() {
        return "{\"motorBeanList\":" + mMotorBeanList
                + ", \"runtime\":" + mRuntime
                + ", \"sequence\":" + mSequence
                + "}";
    }
}
