/*
 * Defines the event view shared by EventRecord and BridgeAdapter: identity, type, priority, timing
 * and size fields, plus a JSON payload that implementations may fill from the EventCache returned
 * by getCache.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.event;

import com.bytedance.sdk.openadsdk.mediation.cache.EventCache;

import org.json.JSONObject;

/**
 * Bridge 事件视图（暴露必要信息）
 */
public interface BridgeEvent {
    boolean isReady();

    byte getFlags();

    String getLocalId();

    byte getType();

    long getSize();

    byte getPriority();

    String toJson();

    JSONObject getData();

    long getGenTime();

    void setGenTime(long g);

    void setLocalId(String id);

    void setType(byte type);

    void setPriority(byte p);

    void setData(JSONObject j);

    void setSize(long size);

    void setEventName(String name);

    void setSentTime(long time);

    EventCache getCache();
}
