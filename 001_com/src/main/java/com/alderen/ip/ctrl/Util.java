package com.alderen.ip.ctrl;

import java.util.concurrent.ThreadFactory;

class Util {
    private Util() {
    }

    /**
     * Every thread made by the factory gets the given name and daemon flag.
     */
    static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
