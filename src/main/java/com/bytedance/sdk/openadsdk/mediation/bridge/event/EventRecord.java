/*
 * Keeps one event's fields in memory, loads its JSON payload from an EventCache only when first
 * asked, and serializes the record into a JSON string. The constructor also uses the local ID as
 * the cache key, so a later setLocalId changes the ID written by toJson but not the key used to
 * load data.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.event;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.cache.EventCache;

import org.json.JSONObject;

/**
 * 默认的事件实现，保存基础字段并提供 JSON 化能力
 */
public class EventRecord implements BridgeEvent {
    private String localId; // 本地 ID
    private long size; // 事件大小
    private long genTime; // 事件生成时间戳
    private byte priority; // 事件优先级
    private byte flags; // 标记位
    private byte type; // 事件类型
    private long sentTime; // 发送时间
    protected JSONObject data; // 上报 payload，可能来自缓存延迟加载
    private EventCache cache; // 缓存实现，负责延迟填充 data
    private String eventKey; // 事件键，用于缓存查找
    private String eventName; // 对应 JSON 中的 genTime 字段

    public EventRecord(String localId, EventCache cache) {
        this.cache = cache;
        this.localId = localId;
        this.eventKey = localId;
    }

    @Override
    public EventCache getCache() {
        return cache;
    }

    private EventRecord() {
    }

    public String getEventKey() {
        return eventKey;
    }

    /**
     * 懒加载事件数据
     */
    @Override
    public synchronized JSONObject getData() {
        // Loads at most once: after a non-null result is stored, later calls return it without
        // touching the cache, while a null result leaves data null so the next call asks again;
        // synchronization makes a second thread see the first thread's stored result.
        if (data == null && cache != null) {
            data = cache.getJson(getEventKey());
        }
        return data;
    }

    /**
     * 判断当前事件数据是否就绪
     */
    @Override
    public boolean isReady() {
        // Gives true only while data is still null and the cache reports data; once data has been
        // loaded or set, or when there is no cache, the result is false.
        if (data == null && cache != null) {
            return cache.hasData();
        }
        return false;
    }

    public byte getFlags() {
        return flags;
    }

    /**
     * 获取本地 ID
     */
    @Override
    public String getLocalId() {
        return localId;
    }

    @Override
    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * 获取事件类型
     */
    @Override
    public byte getType() {
        return type;
    }

    @Override
    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    @Override
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void setSize(long s) {
        this.size = s;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void setGenTime(long g) {
        this.genTime = g;
    }

    @Override
    public long getGenTime() {
        return genTime;
    }

    @Override
    public void setSentTime(long l) {
        this.sentTime = l;
    }

    public String getEventName() {
        return eventName;
    }


    /**
     * 设置事件优先级
     */
    @Override
    public void setPriority(byte p) {
        this.priority = p;
    }

    /**
     * 获取事件优先级
     */
    @Override
    public byte getPriority() {
        return priority;
    }

    /**
     * 组装 JSON 字符串
     */
    @Override
    public String toJson() {
        // With a null or empty local ID no JSON is built and the method returns null.
        if (!TextUtils.isEmpty(localId)) {
            JSONObject ret = new JSONObject();
            // If any put throws, the remaining keys are skipped and the string keeps only the keys
            // added before it.
            try {
                ret.put("localId", localId);
                // This may trigger the lazy cache load, and a null payload leaves the "event" key
                // out because JSONObject.put removes a key given null.
                ret.put("event", getData());
                ret.put("genTime", getEventName());
                ret.put("priority", priority);
                ret.put("type", type);
                ret.put("channel", 1);
            } catch (Throwable ignore) {
            }
            return ret.toString();
        }
        return null;
    }
}
