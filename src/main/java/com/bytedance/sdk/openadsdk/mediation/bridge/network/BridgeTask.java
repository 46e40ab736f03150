package com.bytedance.sdk.openadsdk.mediation.bridge.network;

/**
 * 内部 Bridge 任务接口
 */
public interface BridgeTask {
    /**
     * 执行任务
     */
    void execute();

    /**
     * 重试
     */
    void retry();

    /**
     * 设置优先级
     */
    void setPriority(int priority);

    /**
     * 设置超时时间
     */
    void setTimeout(long timeout);

    /**
     * Returns a session that is also a NetworkClient, so callers can issue requests through the
     * task.
     */
    BridgeSession getSession();
}
