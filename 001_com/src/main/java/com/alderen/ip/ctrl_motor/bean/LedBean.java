/*
 * Carries the LED part of one frame; the action list sets it through Gson, and MotionApiTest sets
 * it through the setters.
 */
package com.alderen.ip.ctrl_motor.bean;

/**
 * The LED of a frame, handed to LedUtil.setLed as it is.
 */
public class LedBean {
    private int ledId;
    /**
     * Reaches LedAdapter.setLed as its state argument: in MotionApiTest, led(0, 1, 100) arrives as
     * the call "0,1,100".
     */
    private int ledColor;
    /**
     * Reaches LedAdapter.setLed as its time argument, the third value of that call.
     */
    private int ledFrequency;

    public int getLedId() {
        return ledId;
    }

    public void setLedId(int ledId) {
        this.ledId = ledId;
    }

    public int getLedColor() {
        return ledColor;
    }

    public void setLedColor(int ledColor) {
        this.ledColor = ledColor;
    }

    public int getLedFrequency() {
        return ledFrequency;
    }

    public void setLedFrequency(int ledFrequency) {
        this.ledFrequency = ledFrequency;
    }

    @Override
    public String toString() {
        return "{\"ledId\":" + ledId + ", \"ledColor\":" + ledColor + ", \"ledFrequency\":" + ledFrequency + "}";
    }
}
