package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bytedance.sdk.openadsdk.mediation.bridge.event.EventSink;
import com.bytedance.sdk.openadsdk.mediation.bridge.network.BridgeTask;
import com.bytedance.sdk.openadsdk.mediation.bridge.store.EventStore;

/**
 * 内部 Bridge 配置定义
 */
public interface BridgeConfig {
    /**
     * 判断 Bridge 总开关
     */
    boolean isEnabled();

    /**
     * 获取 App 唯一标识
     */
    String getAppId();

    /**
     * 获取 App 密钥
     */
    String getAppKey();

    /**
     * 获取上报渠道
     */
    int getChannel();

    /**
     * 获取单次批量数量
     */
    int getBatchSize();

    /**
     * 获取网络超时时长
     */
    int getTimeout();

    /**
     * 获取重试次数
     */
    int getRetryCount();

    /**
     * 获取事件存储实现
     */
    EventStore getEventStore();

    /**
     * 获取事件发送队列
     */
    EventSink getEventSink();

    /**
     * 获取待处理任务执行器
     */
    BridgeTask getPendingTask();

    /**
     * 获取默认任务执行器
     */
    BridgeTask getDefaultTask();

    /**
     * 获取配置版本信息
     */
    int getVersion();

    /**
     * 获取最近一次同步的时间戳
     */
    long getLastSync();

    /**
     * 队列承载的最大数量
     */
    int getMaxSize();

    /**
     * 默认的优先级
     */
    int getPriority();

    /**
     * 获取当前执行的网络任务
     */
    BridgeTask getTask();
}
