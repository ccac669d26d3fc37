/*
 * Runs each task once after a delay in milliseconds on a single daemon Timer thread shared by
 * every caller. A slow task therefore delays later ones, and the thread does not keep the process
 * alive.
 */
package com.alderen.ip.ctrl_motor.executor;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskExecutor2 {

    private final Timer mTimer = new Timer(true);

    private TimerTaskExecutor2() {
    }

    public static TimerTaskExecutor2 get() {
        return TimerTaskExecutor2.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TimerTaskExecutor2 INSTANCE = new TimerTaskExecutor2();
    }

    public void schedule(final Runnable task, long delay) {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delay);
    }

}
