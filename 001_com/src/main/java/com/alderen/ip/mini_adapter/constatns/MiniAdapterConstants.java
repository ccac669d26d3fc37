/*
 * Holds the mini-adapter log tag prefix and the motor count that sizes per-motor arrays.
 */
package com.alderen.ip.mini_adapter.constatns;

public interface MiniAdapterConstants {

    String MODULE_TAG = "mini-adapter: ";

    int MOTOR_COUNT = 14;

}
