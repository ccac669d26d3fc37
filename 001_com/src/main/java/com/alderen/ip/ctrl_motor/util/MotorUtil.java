/*
 * Wraps the motor task dispatcher in static calls that take relative angles from callers, add a
 * fixed offset to get absolute angles, clamp them to per-motor limits and clamp run times before
 * building tasks. Writes (setMotor, setMotors) are submitted asynchronously, report their task id
 * through a one-element out array, and get the caller's MotorListener adapted into the task
 * callback. Reads, read-mode switches and protection clearing run synchronously and report status
 * in the first element of the array the dispatcher returns. The per-motor limit tables are shared
 * static state that setMinDegrees and setMaxDegrees overwrite, so every later write is clamped
 * against the new values.
 */
package com.alderen.ip.ctrl_motor.util;

import com.alderen.ip.ctrl.AsyncTaskPack;
import com.alderen.ip.ctrl.Dispatcher;
import com.alderen.ip.ctrl_motor.bean.MotorBean;
import com.alderen.ip.ctrl_motor.listener.MotorListener;
import com.alderen.ip.ctrl_motor.listener.TaskCallback;
import com.alderen.ip.ctrl_motor.task.CheckMotorsReadModeTask;
import com.alderen.ip.ctrl_motor.task.ClearMotorProtectTask;
import com.alderen.ip.ctrl_motor.task.ClearMotorsProtectTask;
import com.alderen.ip.ctrl_motor.task.EnterReadModesTask;
import com.alderen.ip.ctrl_motor.task.ExitReadModesTask;
import com.alderen.ip.ctrl_motor.task.GetMotorsTask;
import com.alderen.ip.ctrl_motor.task.SetMotorTask;
import com.alderen.ip.ctrl_motor.task.SetMotorsTask;
import com.alderen.ip.log.LogUtils;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class MotorUtil {
    private static final String TAG = "ctrl_motor: MotorUtil";
    /**
     * Offset between the two angle scales, with absolute = relative + 120: a relative 0 is sent as
     * 120, and a read of 150 is returned as 30.
     */
    private static final int RELATIVE_ZERO_DEGREE = 120;// 相对角度的0度对应的绝对角度
    /**
     * Fourteen ids from 1 to 14. The whole-robot operations pass this array, and setMinDegrees and
     * setMaxDegrees require inputs of exactly this length.
     */
    private static final int[] sMotorsId = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};// 所有的舵机id
    /**
     * Absolute lower limits indexed by id minus 1. The array reference is final but its entries
     * are not, since setMinDegrees rewrites each of them.
     */
    private static final int[] MIN_DEGREE = {30, 80, 30, 80, 50, 50, 90, 50, 50, 90, 110, 100, 70, 100};// 各舵机最小值
    /**
     * Absolute upper limits indexed by id minus 1, rewritten by setMaxDegrees.
     */
    private static final int[] MAX_DEGREE = {210, 160, 210, 160, 190, 190, 160, 190, 190, 160, 130, 125, 170, 140};// 各舵机最大值
    /**
     * Run time bounds used by getRuntime, which clamps requests into [20, 5000].
     */
    private static final int MIN_RUNTIME = 20;// 最小值
    private static final int MAX_RUNTIME = 5000;// 最大值

    /**
     * 调整角度值到合理范围内
     *
     * @param motorId 指定舵机id
     * @param degree  调整角度
     * @return 在合理范围内的角度值
     */
    private static int getDegree(int motorId, int degree) {
        // The index is id minus 1, so motorId must be 1 to 14 or the array access throws. Example:
        // motor 2 with absolute 70 is below 80 and comes back as 80.
        int min = MIN_DEGREE[motorId - 1];
        if (degree < min) {
            LogUtils.e(TAG, "getDegree() motorId: " + motorId + ", degree: " + degree + " is less than " + min);
            return min;
        }

        // Example: motor 11 with absolute 150 exceeds 130 and is clamped to 130. The error is only
        // logged, and the caller goes on with the clamped value.
        int max = MAX_DEGREE[motorId - 1];
        if (degree > max) {
            LogUtils.e(TAG, "getDegree() motorId: " + motorId + ", degree: " + degree + " is larger than " + max);
            return max;
        }

        return degree;
    }

    /**
     * 调整时间值到合理范围内
     *
     * @param runtime 时间值
     * @return 在合理范围内的时间值
     */
    private static int getRuntime(int runtime) {
        // Out-of-range values are clamped, not rejected: 10 becomes 20 and 6000 becomes 5000.
        if (runtime < MIN_RUNTIME) {
            LogUtils.e(TAG, "getRuntime() runtime: " + runtime + " is less than " + MIN_RUNTIME);
            return MIN_RUNTIME;
        }

        if (runtime > MAX_RUNTIME) {
            LogUtils.e(TAG, "getRuntime() runtime: " + runtime + " is larger than " + MAX_RUNTIME);
            return MAX_RUNTIME;
        }

        return runtime;
    }

    /**
     * 读取的内容是绝对角度，需要转换成相对角度
     * motorsDegree数组里面的内容是绝对角度，转换后就是相对角度
     *
     * @param motorsDegree 所有舵机角度列表
     */
    private static void absolute2relative(int[] motorsDegree) {
        // Converts in place. A null array is left alone and nothing is reported.
        if (motorsDegree == null) {
            return;
        }

        for (int i = 0; i < motorsDegree.length; i++) {
            // Example: absolute 30 becomes -90, so normal relative angles can be negative.
            motorsDegree[i] -= RELATIVE_ZERO_DEGREE;
        }
    }

    /**
     * 写入的内容是绝对角度，需要把相对角度转换成绝对来写入
     *
     * @param motorDegree 指定相对角度
     * @return 转换后的绝对角度
     */
    private static int relative2absolute(int motorDegree) {
        // Example: relative -40 becomes 80. Clamping by getDegree happens after this step, on the
        // absolute value.
        return motorDegree + RELATIVE_ZERO_DEGREE;
    }

    /**
     * 获取调度器
     *
     * @return 调度器
     */
    private static Dispatcher getDispatcher() {
        return Dispatcher.get();
    }

    /**
     * 将调用者的MotorListener 适配成 调度器的 TaskCallback
     *
     * @param motorListener 调用者的MotorListener
     * @return 调度器的 TaskCallback
     */
    private static TaskCallback motorListenerAdapter(final MotorListener motorListener) {
        // A null listener maps to a null callback, so the task runs without notifications.
        // Otherwise each of the four events is forwarded one-to-one.
        if (motorListener == null) {
            return null;
        } else {
            return new TaskCallback() {
                @Override
                public void onStart() {
                    motorListener.onStart();
                }

                @Override
                public void onError(int errno) {
                    motorListener.onError(errno);
                }

                @Override
                public void onComplete() {
                    motorListener.onComplete();
                }

                @Override
                public void onCancel() {
                    motorListener.onCancel();
                }
            };
        }
    }

    /**
     * 获取指定id的舵机相对角度
     *
     * @param motorsId     指定id
     * @param motorsDegree 指定舵机相对角度
     * @return 0 成功, -1 失败
     */
    public static int getMotors(int[] motorsId, int[] motorsDegree) {
        // Blocks until the dispatcher returns absolute angles, then copies motorsDegree.length
        // values into the caller's array, so that array must be no longer than the result.
        LogUtils.d(TAG, "getMotors() motorsId: " + Arrays.toString(motorsId));

        int result = 0;
        Dispatcher dispatcher = getDispatcher();
        int[] tmpMotorsDegree = dispatcher.executeTaskPackSync(new GetMotorsTask(motorsId));
        System.arraycopy(tmpMotorsDegree, 0, motorsDegree, 0, motorsDegree.length);

        // The negative check runs on the raw absolute values before conversion, because after
        // subtracting 120 normal angles below 120 would also look negative. A negative raw value
        // makes the result -1, but the degrees are still copied and converted.
        for (int degree : tmpMotorsDegree) {
            if (degree < 0) {
                result = -1;
                break;
            }
        }
        // Example: raw 150 is returned as 30, and raw -1 comes back as -121.
        absolute2relative(motorsDegree);

        LogUtils.d(TAG, "getMotors() motorsId: " + Arrays.toString(motorsId)
                + ", motorsDegree: " + Arrays.toString(motorsDegree) + ", result: " + result);

        return result;
    }

    /**
     * 设置舵机转动一个角度（该函数需要传入Id和该Id舵机的角度）
     *
     * @param runtime      滑动到目标位置需要的时间 rumtime 范围：[20, 5000]
     * @param motorBean    对应舵机Id和角度
     * @param motorListener 运行状态回调接口，可以监听任务执行的开始/结束/异常/取消
     * @return 0 成功
     */
    public static int setMotor(MotorBean motorBean, int runtime, final MotorListener motorListener, int[] opId) {
        LogUtils.d(TAG, "setMotor() motorBean: " + motorBean);

        Dispatcher dispatcher = getDispatcher();
        int id = motorBean.getId();
        // The order matters: offset first, then clamp on the absolute scale. Example: motor 1 with
        // relative 100 becomes 220 and is clamped to MAX 210, so the motor moves to relative 90.
        int degree = getDegree(id, relative2absolute(motorBean.getDeg()));// 写入的内容是绝对角度，需要把相对角度转换成绝对来写入
        SetMotorTask setMotorTask = new SetMotorTask(id, degree, getRuntime(runtime));
        setMotorTask.setTaskCallback(motorListenerAdapter(motorListener));
        // Submitted asynchronously. The method returns 0 without waiting, and the outcome arrives
        // only through the listener.
        AsyncTaskPack asyncTaskPack = new AsyncTaskPack(setMotorTask, 0);
        dispatcher.executeTaskPackAsync(asyncTaskPack);

        // The task id is read after submission and written into opId[0]. Callers can pass it to
        // cancelOperation, which hands it to Dispatcher.cancel.
        opId[0] = setMotorTask.getTaskId();
        LogUtils.d(TAG, "setMotor() motorBean: " + motorBean + ", runtime: " + runtime + ", opId[0]: " + opId[0]);

        return 0;
    }

    /**
     * 设置多个舵机转动一个角度（该函数需要传入id数组和目标角度数组）
     *
     * @param runtime       滑动到目标位置需要的时间 rumtime 范围：[20, 5000]
     * @param motorBeanList 对应舵机Id和角度的一组数据
     * @param motorListener 运行状态回调接口，可以监听任务执行的开始/结束/异常/取消
     * @return 0 成功
     */
    public static int setMotors(List<MotorBean> motorBeanList, int runtime, final MotorListener motorListener, int[] opId) {
        LogUtils.d(TAG, "setMotors() motorBeanList: " + motorBeanList);

        Dispatcher dispatcher = getDispatcher();
        // Builds parallel id and degree arrays in list order, and each entry is offset and clamped
        // against its own motor's limits. Duplicate ids pass through unchanged, and an empty list
        // yields zero-length arrays.
        int size = motorBeanList.size();
        int[] motorsId = new int[size];
        int[] motorsDegree = new int[size];
        for (int i = 0; i < size; i++) {
            MotorBean motorBean = motorBeanList.get(i);
            motorsId[i] = motorBean.getId();
            motorsDegree[i] = getDegree(motorsId[i], relative2absolute(motorBean.getDeg()));// 写入的内容是绝对角度，需要把相对角度转换成绝对来写入
        }

        // One task carries all the listed motors with a single clamped run time, so they all get
        // the same travel time.
        SetMotorsTask setMotorsTask = new SetMotorsTask(motorsId, motorsDegree, getRuntime(runtime));
        setMotorsTask.setTaskCallback(motorListenerAdapter(motorListener));
        AsyncTaskPack asyncTaskPack = new AsyncTaskPack(setMotorsTask, 0);
        dispatcher.executeTaskPackAsync(asyncTaskPack);

        // opId[0] receives the id of this one combined task, not one id per motor.
        opId[0] = setMotorsTask.getTaskId();
        LogUtils.d(TAG, "setMotors() motorBeanList: " + motorBeanList + ", runtime: " + runtime + ", opId[0]: " + opId[0]);

        return 0;
    }

    /**
     * 取消指定任务
     *
     * @param isSuc 是否成功
     * @param opId  操作id
     * @return 0 成功
     */
    public static int cancelOperation(int opId, boolean[] isSuc) {
        LogUtils.d(TAG, "cancelOperation() opId: " + opId);

        Dispatcher dispatcher = getDispatcher();
        // isSuc[0] is set true whatever the dispatcher does with the id, so it only signals that
        // the request was passed on.
        dispatcher.cancel(opId);

        isSuc[0] = true;

        return 0;
    }

    /**
     * 取消所有任务
     *
     * @param isSuc 是否成功
     * @return 0 成功
     */
    public static int cancelAllOperation(boolean[] isSuc) {
        LogUtils.d(TAG, "cancelAllOperation() ");

        Dispatcher dispatcher = getDispatcher();
        // As in cancelOperation, the reported success does not depend on whether any task was
        // running.
        dispatcher.cancelAll();

        isSuc[0] = true;

        return 0;
    }

    /**
     * 进入读取模式，读取全部舵机内容
     *
     * @param isSuc 是否成功
     * @return 0 成功
     */
    public static int enterReadMode(boolean[] isSuc) {
        LogUtils.d(TAG, "enterReadMode()");

        Dispatcher dispatcher = getDispatcher();
        // Uses all fourteen ids and blocks. ret[0] is the status, and isSuc[0] is true only when
        // it is 0.
        EnterReadModesTask enterReadModesTask = new EnterReadModesTask(sMotorsId);
        int[] ret = dispatcher.executeTaskPackSync(enterReadModesTask);
        isSuc[0] = (ret[0] == 0);

        return ret[0];
    }

    /**
     * 进入读取模式，可以读取单个或多个舵机内容
     *
     * @param isSuc    是否成功
     * @param motorsId 需要操作的舵机Id
     * @return 0 成功
     */
    public static int enterReadMode(boolean[] isSuc, int[] motorsId) {
        LogUtils.d(TAG, "enterReadMode() motorsId: " + Arrays.toString(motorsId));

        Dispatcher dispatcher = getDispatcher();
        // Same flow as the no-argument form, limited to the given ids.
        EnterReadModesTask enterReadModesTask = new EnterReadModesTask(motorsId);
        int[] ret = dispatcher.executeTaskPackSync(enterReadModesTask);
        isSuc[0] = (ret[0] == 0);

        return ret[0];
    }

    /**
     * 退出读取模式，退出所有舵机的读取模式
     *
     * @param isSuc 是否成功
     * @return 0 成功
     */
    public static int exitReadMode(boolean[] isSuc) {
        LogUtils.d(TAG, "exitReadMode()");

        Dispatcher dispatcher = getDispatcher();
        // Counterpart of enterReadMode over all ids; it blocks until the dispatcher returns.
        ExitReadModesTask exitReadModesTask = new ExitReadModesTask(sMotorsId);
        int[] ret = dispatcher.executeTaskPackSync(exitReadModesTask);
        isSuc[0] = (ret[0] == 0);

        return ret[0];
    }

    /**
     * 退出读取模式
     *
     * @param isSuc    是否成功
     * @param motorsId 需要操作的舵机Id
     * @return 0 成功
     */
    public static int exitReadMode(boolean[] isSuc, int[] motorsId) {
        LogUtils.d(TAG, "exitReadMode() motorsId: " + Arrays.toString(motorsId));

        Dispatcher dispatcher = getDispatcher();
        // Same status handling as the all-motor form, for the given ids only.
        ExitReadModesTask exitReadModesTask = new ExitReadModesTask(motorsId);
        int[] ret = dispatcher.executeTaskPackSync(exitReadModesTask);
        isSuc[0] = (ret[0] == 0);

        return ret[0];
    }

    /**
     * 舵机清除保护
     *
     * @param isSuc   是否成功
     * @param motorId 指定id
     * @return 0 成功
     */
    public static int clearMotorProtect(int motorId, boolean[] isSuc) {
        LogUtils.d(TAG, "clearMotorProtect() motorId: " + motorId);

        Dispatcher dispatcher = getDispatcher();
        // Single-motor variant; the status comes back the same way, through ret[0].
        ClearMotorProtectTask clearMotorProtectTask = new ClearMotorProtectTask(motorId);
        int[] ret = dispatcher.executeTaskPackSync(clearMotorProtectTask);
        isSuc[0] = (ret[0] == 0);

        return ret[0];
    }

    /**
     * 所有舵机清除保护
     *
     * @param isSuc 是否成功
     * @return 0 成功
     */
    public static int clearAllMotorsProtect(boolean[] isSuc) {
        LogUtils.d(TAG, "clearAllMotorsProtect()");

        Dispatcher dispatcher = getDispatcher();
        // Clears protection for all fourteen ids in one synchronous task.
        ClearMotorsProtectTask clearMotorsProtectTask = new ClearMotorsProtectTask(sMotorsId);
        int[] ret = dispatcher.executeTaskPackSync(clearMotorsProtectTask);
        isSuc[0] = (ret[0] == 0);

        return ret[0];
    }

    /**
     * 设置各舵机相对角度的最小值
     *
     * @param minDegrees 指定值
     * @return 0 成功, -1 失败
     */
    public static int setMinDegrees(int[] minDegrees) {
        int result;

        // The array must hold one relative value per motor, in id order. On a length mismatch
        // nothing is changed and -1 is returned.
        if (minDegrees.length != sMotorsId.length) {
            LogUtils.e(TAG, "setMinDegrees() fail for minDegrees length is " + minDegrees.length + ", it should be " + sMotorsId.length + ".");
            result = -1;
        } else {
            for (int i = 0; i < minDegrees.length; i++) {
                // Stored on the absolute scale. Example: relative -90 for motor 1 is stored as 30,
                // and every later setMotor and setMotors call clamps against it.
                MIN_DEGREE[i] = minDegrees[i] + RELATIVE_ZERO_DEGREE;
            }
            result = 0;
        }

        return result;
    }

    /**
     * 设置各舵机相对角度的最大值
     *
     * @param maxDegrees 最大值
     * @return 0 成功, -1 失败
     */
    public static int setMaxDegrees(int[] maxDegrees) {
        int result;

        if (maxDegrees.length != sMotorsId.length) {
            LogUtils.e(TAG, "setMaxDegrees() fail for maxDegrees length is " + maxDegrees.length + ", it should be " + sMotorsId.length + ".");
            result = -1;
        } else {
            for (int i = 0; i < maxDegrees.length; i++) {
                // Example: relative 10 for motor 11 is stored as 130.
                MAX_DEGREE[i] = maxDegrees[i] + RELATIVE_ZERO_DEGREE;
            }
            result = 0;
        }

        return result;
    }

    /**
     * 检测全部舵机的读取模式
     *
     * @param readMode 各舵机的读取模式
     * @return 0 成功
     */
    public static int checkReadMode(int[] readMode) {
        LogUtils.d(TAG, "checkReadMode()");

        Dispatcher dispatcher = getDispatcher();
        // Queries all fourteen ids and copies every returned value, so readMode must be at least
        // as long as the result. The values pass through unconverted, and 0 is returned in every
        // case.
        CheckMotorsReadModeTask checkMotorsReadModeTask = new CheckMotorsReadModeTask(sMotorsId);
        int[] tmp = dispatcher.executeTaskPackSync(checkMotorsReadModeTask);
        System.arraycopy(tmp, 0, readMode, 0, tmp.length);

        return 0;
    }
}
