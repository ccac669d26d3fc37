package com.alderen.ip.ctrl_motor.task;

import com.alderen.ip.ctrl_motor.constants.CtrlMotorConstants;
import com.alderen.ip.log.LogUtils;

import java.util.Arrays;

/**
 * Clears protection on several motors and stores the array of per-motor codes as the result. The
 * task code collapses that array: it is 0 only when every entry is 0, and otherwise -1.
 */
public class ClearMotorsProtectTask extends BaseTask<int[]> {
    private static final String TAG = "ctrl_motor: ClearMotorsProtectTask";

    private final int[] mMotorsId;

    public ClearMotorsProtectTask(final int[] motorsId) {
        super("ClearMotorsProtectTask");
        mMotorsId = motorsId;
    }

    @Override
    protected int executeTask() {
        LogUtils.d(TAG, "executeTask() motorsId: " + Arrays.toString(mMotorsId));
        final int[] result = getMiniRobot().clearMotorsProtect(mMotorsId);

        // The codes are stored before the check, so getResult still shows which motor failed when
        // the task reports error.
        setResult(result);
        LogUtils.d(TAG, "executeTask() result: " + Arrays.toString(result)
                + ", motorsId: " + Arrays.toString(mMotorsId));
        // Stops at the first nonzero entry. For example, codes {0, 3, 0} give -1, and an empty
        // array gives 0.
        for (int i = 0; i < result.length; i++) {
            if (result[i] != 0) {
                return -1;
            }
        }
        return 0;
    }

    @Override
    protected int cancelTask() {
        LogUtils.d(TAG, "cancelTask() do nothing");
        return CtrlMotorConstants.ERROR.NOT_SUPPORT_YET;
    }

    @Override
    protected int executeTimeMilli() {
        return 0;
    }
}
