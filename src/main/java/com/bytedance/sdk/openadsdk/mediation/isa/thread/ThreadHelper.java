/*
 * Gives the SDK one shared cached thread pool for background tasks and one lazily made Handler on
 * the main looper.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's threads: one worker pool for background work and the main-thread handler. The other
 * threading names hand on to it.
 */
public class ThreadHelper {
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * Threads are made on demand and idle ones are reused. Each is named pagm_worker_ plus a count
     * starting at 1, and each is a daemon, so it does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "pagm_worker_" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });
    private static volatile Handler handler;

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static Handler getHandler() {
        // Double-checked locking: volatile ensures other threads see the handler only once it is
        // fully built, and the lock stops two handlers being made.
        if (handler == null) {
            synchronized (ThreadHelper.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
