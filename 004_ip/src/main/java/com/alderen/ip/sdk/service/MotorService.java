/*
 * Motor control: read motor ids and degrees, run one or a list of MotorBean moves with a
 * MotorListener and an opId array, cancel by opId, and enter, exit or check read mode.
 */
package com.alderen.ip.sdk.service;

import com.alderen.ip.sdk.bean.MotorBean;
import com.alderen.ip.sdk.listener.MotorListener;

import java.util.List;

public interface MotorService {
    int getMotors(int[] motorsId, int[] motorsDegree);

    int setMotor(MotorBean motorBean, MotorListener motorListener, int[] opId);

    int setMotors(List<MotorBean> motorBeans, MotorListener motorListener, int[] opId);

    int cancelOperation(int opId, boolean[] isSuc);

    int enterReadMode(boolean[] isSuc);

    int exitReadMode(boolean[] isSuc);

    int checkReadMode(int[] readMode);
}
