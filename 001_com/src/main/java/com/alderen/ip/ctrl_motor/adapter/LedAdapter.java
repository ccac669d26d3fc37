/*
 * Contract for setting an LED state with an effect and play count.
 */
package com.alderen.ip.ctrl_motor.adapter;

public interface LedAdapter {
    void setLed(int ledState, int effect, int playCount);
}
