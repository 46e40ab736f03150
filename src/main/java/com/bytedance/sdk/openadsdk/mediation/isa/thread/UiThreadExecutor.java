package com.bytedance.sdk.openadsdk.mediation.isa.thread;

/**
 * Posts to the main thread through {@link ThreadHelper}'s handler.
 */
public class UiThreadExecutor {
    public static void post(Runnable runnable) {
        ThreadHelper.getHandler().post(runnable);
    }
}
