/*
 * Movement commands, each taking a MotionListener and an int array opId for the operation id;
 * cancelOperation takes such an id and reports through isSuc, and every call returns an int code.
 */
package com.alderen.ip.sdk.service;

import com.alderen.ip.sdk.listener.MotionListener;

public interface MotionService {
    int moveForwards(MotionListener listener, int[] opId);
    int moveBackwards(MotionListener listener, int[] opId);
    int turnLeft(MotionListener listener, int[] opId);
    int turnRight(MotionListener listener, int[] opId);
    int reset(MotionListener listener, int[] opId);
    int cancelOperation(int opId, boolean[] isSuc);
}
