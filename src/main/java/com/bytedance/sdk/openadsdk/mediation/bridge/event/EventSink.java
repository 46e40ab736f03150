package com.bytedance.sdk.openadsdk.mediation.bridge.event;

/**
 * Bridge 事件聚合容器接口
 */
public interface EventSink {
    /**
     * 添加单个事件
     */
    void add(BridgeEvent event);

    /**
     * 设置批量容量
     */
    void setCapacity(int size);

    /**
     * 触发发送
     */
    void flush();
}
