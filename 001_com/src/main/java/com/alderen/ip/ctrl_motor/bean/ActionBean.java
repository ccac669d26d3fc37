/*
 * Holds one action as Gson fills it from the action list or as tests build it by hand, and
 * MotionApi plays it by its name.
 */
package com.alderen.ip.ctrl_motor.bean;

import java.util.List;

/**
 * A named action: its frames play one after another.
 */
public class ActionBean {
    private String name;
    /**
     * Gson leaves this null when the JSON entry has no frameList field.
     */
    private List<FrameBean> frameList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FrameBean> getFrameList() {
        return frameList;
    }

    public void setFrameList(List<FrameBean> frameList) {
        this.frameList = frameList;
    }

    @Override
    public String toString() {
        return "{\"name\":\"" + name + "\", \"frameList\":" + frameList + "}";
    }
}
