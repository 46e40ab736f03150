/*
 * Passes on, unchanged, the executor that ThreadHelper.getExecutor returns, so common code can run
 * background work on it.
 */
package com.bytedance.sdk.openadsdk.mediation.common.thread;

import com.bytedance.sdk.openadsdk.mediation.isa.thread.ThreadHelper;

import java.util.concurrent.Executor;

/**
 * Hands out {@link ThreadHelper}'s worker pool.
 */
public class ThreadPools {
    public static Executor getExecutor() {
        return ThreadHelper.getExecutor();
    }
}
