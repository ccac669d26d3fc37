/*
 * Runs each Runnable once after a delay on one daemon Timer thread, so tasks run one at a time and
 * never keep the JVM alive.
 */
package com.alderen.ip.ctrl_motor.executor;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskExecutor {

    private final Timer mTimer = new Timer(true);

    public void schedule(final Runnable task, long delayMilli) {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delayMilli);
    }

}
