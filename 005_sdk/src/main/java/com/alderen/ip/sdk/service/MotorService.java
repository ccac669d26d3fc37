/*
 * Declares the motor operations that both MotorApi and the binder client MotorUtil implement; each
 * returns an int status and passes other results back through array parameters.
 */
package com.alderen.ip.sdk.service;

import com.alderen.ip.sdk.bean.MotorBean;
import com.alderen.ip.sdk.listener.MotorListener;

import java.util.List;

public interface MotorService {
    int getMotors(int[] motorsId, int[] motorsDegree);

    int setMotor(MotorBean motorBean, MotorListener motorListener, int[] opId);

    int setMotors(List<MotorBean> motorBeanList, MotorListener motorListener, int[] opId);

    int cancelOperation(int opId, boolean[] isSuc);

    int cancelAllOperation(boolean[] isSuc);

    int enterReadMode(boolean[] isSuc);

    int exitReadMode(boolean[] isSuc);

    int checkReadMode(int[] readMode);
}
