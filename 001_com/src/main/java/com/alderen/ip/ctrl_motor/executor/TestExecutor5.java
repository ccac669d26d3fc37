/*
 * Stress-tests motor current reads on a background thread, cycling motor ids 1 through 7 and
 * issuing up to 10000 synchronous ReadMotorCurrent2kgOp calls per id through OpExecutor, timing
 * each one. Each elapsed time in milliseconds feeds two histograms: a raw list that log sorts and
 * run-length counts, and a list indexed by milliseconds that log2 prints. Both are logged with the
 * running total and failure counters after each batch. start launches the thread, and stop sets a
 * volatile flag that ends it between reads.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.util.Log;

import com.alderen.ip.ctrl_motor.op.ReadMotorCurrent2kgOp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class TestExecutor5 {
    private static final String TAG = "TestExecutor5";

    /**
     * Raw timings of the current batch; cleared when each batch begins.
     */
    private List<Integer> mConsumeList = new ArrayList<>();

    /**
     * Index is a timing in milliseconds and the value is how often it occurred; never cleared, so
     * counts accumulate across batches and start calls.
     */
    private List<Integer> mConsumeList2 = new ArrayList<>();

    private AtomicInteger mTotalCount = new AtomicInteger(0);

    private AtomicInteger mTotalFail = new AtomicInteger(0);

    private TestExecutor5() {
    }

    public static TestExecutor5 get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TestExecutor5 INSTANCE = new TestExecutor5();
    }

    private void addConsume(int consume) {
        mConsumeList.add(consume);
    }

    private void log(int motorId) {
        StringBuilder sb = new StringBuilder();
        // Sorting puts equal timings next to each other so the inner loop can count runs, e.g.
        // [3,5,3] becomes [3,3,5] and prints "3:2;5:1;".
        Collections.sort(mConsumeList);
        for (int i = 0; i < mConsumeList.size(); ++i) {
            int k0 = i;
            int v0 = mConsumeList.get(k0);

            // count how many consecutive entries share the value v0
            int count = 1;
            for (; k0 + count < mConsumeList.size(); ++count) {
                int v1 = mConsumeList.get(k0 + count);
                if (v1 == v0) {
                    // do nothing.
                } else {
                    break;
                }
            }
            sb.append(v0);
            sb.append(":");
            sb.append(count);
            sb.append(";");

            // Skips the rest of the run; with the loop's ++i, i lands on the next distinct value.
            i += (count - 1);
        }

        String log = "@@@@@@@@ [" + motorId + "]: " + sb.toString() + ", totalCount: " + mTotalCount.get() + ", totalFail: " + mTotalFail.get();
        Log.e(TAG, log);
    }

    private void addConsume2(int consume) {
        int size = mConsumeList2.size();
        // Pads with zeros up to index consume so get and set stay in bounds, e.g. size 2 and
        // consume 4 appends indices 2, 3 and 4.
        for (int i = size; i <= consume; ++ i) {
            mConsumeList2.add(0);
        }
        int cur = mConsumeList2.get(consume);
        mConsumeList2.set(consume, ++ cur);
    }

    private void log2(int motorId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mConsumeList2.size(); ++ i) {
            if (mConsumeList2.get(i) != 0) {
                sb.append(i + ":" + mConsumeList2.get(i) + ";");
            }
        }
        String log = "@@@@@@@@ [" + motorId + "]: " + sb.toString() + ", totalCount: " + mTotalCount.get() + ", totalFail: " + mTotalFail.get();
        Log.e(TAG, log);
    }

    private volatile boolean mIsStopped;

    public void start() {
        mIsStopped = false;
        Random random = new Random();
        OpExecutor opExecutor = OpExecutor.get();
        // Only the total is reset; the failure counter keeps growing across starts.
        mTotalCount.set(0);
        new Thread() {
            @Override
            public void run() {
                int count = 0;
                while (!mIsStopped) {
                    // Reaching 8 wraps count to 1, so ids run 1 to 7 and 0 is never used.
                    if (++count == 8) {
                        count = 1;
                    }
                    final int id = count;
                    mConsumeList.clear();
                    for (int i = 0; !mIsStopped && i < 10000; ++i) {
                        mTotalCount.addAndGet(1);

                        ReadMotorCurrent2kgOp readMotorOp = new ReadMotorCurrent2kgOp((byte) id);
                        long startTimestamp = System.currentTimeMillis();
                        Integer d = opExecutor.executeOpSync(readMotorOp);
                        Log.i(TAG, "degree: " + d);
                        // A result of -1 is counted as a failed read.
                        if (d == -1) {
                            mTotalFail.addAndGet(1);
                            Log.e(TAG, "total fail: " + mTotalFail.get());
                        }
                        // The elapsed time covers the synchronous call and the log line after it.
                        int consume = (int)(System.currentTimeMillis() - startTimestamp);
                        addConsume(consume);
                        addConsume2(consume);
                        Log.i(TAG, "degree: " + d + ", consume: " + consume + ", id: " + id);
                    }

                    // Runs after every batch, including one cut short by stop.
                    log(id);
                    log2(id);
                }
            }
        }.start();
    }

    public void stop() {
        mIsStopped = true;
    }
}
