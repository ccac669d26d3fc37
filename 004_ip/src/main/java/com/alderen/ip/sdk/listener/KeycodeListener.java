/*
 * Callback pair reporting a click or a long click, each with an int keycode.
 */
package com.alderen.ip.sdk.listener;

public interface KeycodeListener {
    void onClick(int keycode);
    void onLongClick(int keycode);
}
