package com.bytedance.sdk.openadsdk.mediation.core.executor;

import com.bytedance.sdk.openadsdk.mediation.isa.thread.ThreadHelper;

/**
 * Runs init work on {@link ThreadHelper}'s worker pool.
 */
public class MediationExecutor {
    public static void execute(Runnable runnable) {
        ThreadHelper.execute(runnable);
    }
}
