package com.alderen.ip.ctrl_motor.bean;

/**
 * One motor of a frame: its id and its relative degree.
 */
public class MotorBean {
    private int id;
    private int deg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeg() {
        return deg;
    }

    public void setDeg(int deg) {
        this.deg = deg;
    }

    @Override
    public String toString() {
        return "{\"id\":" + id + ", \"deg\":" + deg + "}";
    }
}
