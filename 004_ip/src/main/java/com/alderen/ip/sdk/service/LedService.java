/*
 * Per-LED control addressed by an int led id: switching on and off, frequency, RGB colour,
 * brightness, breathing and effect, each returning an int code and taking an isSuc array for a
 * success flag.
 */
package com.alderen.ip.sdk.service;

public interface LedService {
    int turnOn(int led, boolean[] isSuc);
    int turnOff(int led, boolean[] isSuc);
    int setFrequency(int led, int frequency, boolean[] isSuc);
    int setRGB(int led, int r, int g, int b, boolean[] isSuc);
    int setBrightness(int led, int brightness, boolean[] isSuc);
    int setBreathing(int led, boolean enabled, boolean[] isSuc);
    int setEffect(int led, int effect, boolean[] isSuc);
}
