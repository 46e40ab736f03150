package com.bytedance.sdk.openadsdk.mediation.bridge.store;

import com.bytedance.sdk.openadsdk.mediation.report.model.AdEvent;

import java.util.List;

/**
 * Bridge 事件持久化存储接口
 */
public interface EventStore {
    /**
     * 保存事件
     */
    void saveEvent(AdEvent event);

    /**
     * 加载历史事件
     */
    List<AdEvent> loadEvents(String localId, int limit);
}
