/*
 * Simulates a serial read that takes one second and fills two bytes with fixed values. The public
 * read hands that slow read to one background thread and waits on a semaphore for up to the
 * timeout. It returns 2 if the read finished in time, or 0 if the wait ended first. main calls it
 * in an endless loop and prints each result.
 */
package com.alderen.ip.ctrl_motor.mock;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MockSerial {
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Semaphore mSemaphore = new Semaphore(0);

    /**
     * 模拟读取, 耗时1秒
     * @return 读取到的数据量
     */
    private int read(byte[] buffer) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The buffer must hold at least two bytes, or these writes throw.
        buffer[0] = (byte) 0xff;
        buffer[1] = (byte) 0xfe;

        return 2;
    }

    /**
     * 读取, 有延时
     * @param buffer 缓冲区
     * @param timeout 超时时间
     * @return 读取到的数据量
     */
    public int read(final byte[] buffer, int timeout) {
        int available;

        // A read that timed out still releases its permit when it finishes; draining it stops that
        // leftover from ending this wait early.
        mSemaphore.drainPermits();
        // Each call gets its own counter, so a late task from an earlier call can only set that
        // call's counter, never this one.
        final AtomicInteger atomicAvailable = new AtomicInteger(0);
        // The single-thread executor runs reads in order, so a read that timed out still holds the
        // thread and delays the next one.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                atomicAvailable.set(read(buffer));
                mSemaphore.release();
            }
        });

        try {
            // The boolean result is not checked. When the timeout passes first, the counter is
            // still 0 and the buffer may be written later by the running task. For example, a 500
            // ms timeout returns 0, while 1100 ms returns 2.
            mSemaphore.tryAcquire(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        available = atomicAvailable.get();

        return available;
    }

    public static void main(String[] args) {
        byte[] buffer = new byte[16];
        int available;

        MockSerial mockSerial = new MockSerial();

        // With 1100 ms against the 1000 ms simulated delay, each call normally returns 2.
        while (true) {
            available = mockSerial.read(buffer, 1100);
            System.out.println("available: " + available + ", buffer: " + Arrays.toString(buffer));
        }
    }
}
