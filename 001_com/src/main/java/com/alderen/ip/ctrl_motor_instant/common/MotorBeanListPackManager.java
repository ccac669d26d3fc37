/*
 * Runs motor batches on one background loop that executes the newest queued batch and drops older
 * ones. The singleton's constructor starts mainLoop on the dispatcher. Each pass waits for a
 * permit on mPackListSemaphore, takes the highest-sequence pack from the sorted list, and blocks
 * in executeSync until the move's listener reports completion, error or cancel. Each pack added
 * with addMotorBeanList needs one matching release, so that permits and queued packs stay equal in
 * number. setMotorsInstantly skips the queue and submits directly without waiting.
 */
package com.alderen.ip.ctrl_motor_instant.common;

import com.alderen.ip.ctrl.Dispatcher;
import com.alderen.ip.ctrl_motor.bean.MotorBean;
import com.alderen.ip.ctrl_motor.listener.MotorListener;
import com.alderen.ip.ctrl_motor.util.MotorUtil;
import com.alderen.ip.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 管理MotorBean集合的打包类
 */
public class MotorBeanListPackManager {
    private static final String TAG = "ctrl_motor: MotorBeanListPackManager";
    /**
     * Running totals of permits requested and released, used only in log lines to match acquires
     * with releases.
     */
    private static final AtomicLong sAcquireCount = new AtomicLong(0);
    private static final AtomicLong sReleaseCount = new AtomicLong(0);
    /**
     * Shared out-slot for task ids. Both executeSync and setMotorsInstantly overwrite it, so it
     * holds only the most recent id.
     */
    private static final int[] sOpId = new int[1];

    private MotorBeanListPackManager() {
        // 通过构造函数运行任务
        Dispatcher dispatcher = Dispatcher.get();
        // mainLoop never returns, so it occupies one dispatcher worker for as long as the process
        // runs.
        dispatcher.executeAsync(new Runnable() {
            @Override
            public void run() {
                mainLoop();
            }
        });
    }

    public static MotorBeanListPackManager get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created once, on the first get(), through class initialization,
     * which also starts the loop once.
     */
    private static class SingletonHolder {
        private static final MotorBeanListPackManager INSTANCE = new MotorBeanListPackManager();
    }

    private void mainLoop() {
        // Exceptions from a pass are printed and the loop continues, so one bad pack does not stop
        // processing.
        while (true) {
            try {
                acquire();
                MotorBeanListPack motorBeanListPack = drain();
                executeSync(motorBeanListPack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept in ascending sequence order, and guarded by synchronizing on the list itself.
     */
    private List<MotorBeanListPack> mMotorBeanListPackList = new ArrayList<MotorBeanListPack>();
    /**
     * Counts pending packs. It starts at 0, so the loop blocks until the first release.
     */
    private final Semaphore mPackListSemaphore = new Semaphore(0);
    /**
     * Handshake between executeSync and the move callbacks: one permit for each finished move.
     */
    private final Semaphore mExecSemaphore = new Semaphore(0);

    private void acquire() {
        acquire(1);// 默认获取一个令牌
    }

    private void acquire(int permits) {
        // The counter is bumped before blocking, so the logs show a request even while it waits.
        long count = sAcquireCount.addAndGet(permits);
        LogUtils.d(TAG, "acquire() count: " + count + ", permits: " + permits + " start");
        try {
            mPackListSemaphore.acquire(permits);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "acquire() count: " + count + ", permits: " + permits + " end");
    }

    private void release() {
        release(1);// 默认释放一个令牌
    }

    private void release(int permits) {
        long count = sReleaseCount.addAndGet(permits);
        LogUtils.d(TAG, "release() count: " + count + ", permits: " + permits);
        mPackListSemaphore.release(permits);
    }

    /**
     * Insertion scans for the first pack with a greater sequence, keeping the list ascending, and
     * a duplicate sequence goes after the equal ones already there. Example: list 1,3 plus 2 gives
     * 1,2,3, and adding another 3 gives 1,2,3,3.
     */
    private void addMotorBeanList(List<MotorBean> motorBeanList, int runtime, long sequence) {
        MotorBeanListPack pack = new MotorBeanListPack();
        pack.setMotorBeanList(motorBeanList);
        pack.setRuntime(runtime);
        pack.setSequence(sequence);

        synchronized (mMotorBeanListPackList) {
            int insertIndex = 0;
            for (; insertIndex < mMotorBeanListPackList.size(); insertIndex++) {
                if (mMotorBeanListPackList.get(insertIndex).getSequence() > sequence) {
                    break;
                }
            }
            mMotorBeanListPackList.add(insertIndex, pack);// 按序号插入队列
            LogUtils.d(TAG, "addMotorBeanList() pack: " + pack);
        }
    }

    private MotorBeanListPack drain() {
        MotorBeanListPack pack = null;
        synchronized (mMotorBeanListPackList) {
            LogUtils.d(TAG, "drain() start size: " + mMotorBeanListPackList.size());
            // An empty list returns null.
            int lastIndex = mMotorBeanListPackList.size() - 1;
            if (lastIndex < 0) {
                LogUtils.d(TAG, "drain() end size: " + mMotorBeanListPackList.size());
                return pack;
            }

            // The last element has the highest sequence. Example: with 1,2,3 queued, pack 3 is
            // returned, the list is emptied, and 2 extra permits are taken for packs 1 and 2,
            // since the loop already took one.
            pack = mMotorBeanListPackList.get(lastIndex);
            int acquireCount = mMotorBeanListPackList.size() - 1;
            LogUtils.d(TAG, "drain() acquireCount: " + acquireCount);
            mMotorBeanListPackList.clear();
            if (acquireCount > 0) {// 消耗被丢弃的打包对应的令牌，只执行最后一个
                acquire(acquireCount);
            }
            LogUtils.d(TAG, "drain() end size: " + mMotorBeanListPackList.size());
        }

        return pack;
    }

    /**
     * Blocks the loop until onComplete, onError or onCancel releases mExecSemaphore, so the next
     * pack starts only after the previous move has ended. onStart releases nothing.
     */
    private void executeSync(MotorBeanListPack pack) {
        LogUtils.d(TAG, "executeSync() pack: " + pack + " entrance");
        MotorUtil.setMotors(pack.getMotorBeanList(), pack.getRuntime(), new MotorListener() {
            @Override
            public void onStart() {
                LogUtils.d(TAG, "executeSync() onStart()");

            }

            @Override
            public void onComplete() {
                LogUtils.d(TAG, "executeSync() onComplete()");
                mExecSemaphore.release();
            }

            @Override
            public void onError(int errno) {
                LogUtils.d(TAG, "executeSync() onError() errorCode: " + errno);
                mExecSemaphore.release();
            }

            @Override
            public void onCancel() {
                LogUtils.d(TAG, "executeSync() onCancel()");
                mExecSemaphore.release();
            }
        }, sOpId);

        try {
            mExecSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LogUtils.d(TAG, "executeSync() pack: " + pack + " exit");
    }

    /**
     * 设置各舵机的角度和时间
     * 设置一次舵机旋转角度可以是1个或者多个，由调用者组成的集合决定
     *
     * @param motorBeanList 对应舵机Id和角度的一组数据
     * @param runtime       滑动到目标位置需要的时间
     * @param sequence      序号，仅用于日志
     */
    public void setMotorsInstantly(List<MotorBean> motorBeanList, int runtime, long sequence) {
        // Bypasses the queue and the wait: each call submits its move at once, and the callbacks
        // only log.
        LogUtils.d(TAG, "setMotorsInstantly() motorBeanList: " + motorBeanList
                + ", runtime: " + runtime + ", sequence: " + sequence);
        MotorUtil.setMotors(motorBeanList, runtime, new MotorListener() {
            @Override
            public void onStart() {
                LogUtils.d(TAG, "setMotorsInstantly() onStart()");

            }

            @Override
            public void onComplete() {
                LogUtils.d(TAG, "setMotorsInstantly() onComplete()");
            }

            @Override
            public void onError(int errno) {
                LogUtils.d(TAG, "setMotorsInstantly() onError() errorCode: " + errno);
            }

            @Override
            public void onCancel() {
                LogUtils.d(TAG, "setMotorsInstantly() onCancel()");
            }
        }, sOpId);
    }

}
