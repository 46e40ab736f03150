/*
 * Wraps a BridgeEvent so it can be handed to the logging library as a LogEvent, forwarding each
 * call to the wrapped event, while payload reads go through the event's EventCache.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.event;

import com.bytedance.sdk.component.log.core.api.event.LogEvent;
import com.bytedance.sdk.component.log.core.api.event.payload.EventPayload;

import org.json.JSONObject;

/**
 * 事件适配器（简单转发）
 */
public class BridgeAdapter implements LogEvent {
    private BridgeEvent event;

    public BridgeAdapter(BridgeEvent e) {
        this.event = e;
    }

    @Override
    public EventPayload getPayload() {
        // A new anonymous payload is built on every call and captures nothing but the adapter;
        // each of its methods asks the event for its cache again, so the cache must be non-null
        // when those methods run or they throw NullPointerException.
        return new EventPayload() {
            @Override
            public JSONObject getJson(String k) {
                return event.getCache().getJson(k);
            }

            @Override
            public long getCreateTime() {
                return event.getCache().getCreateTime();
            }

            @Override
            public long getUpdateTime() {
                return event.getCache().getUpdateTime();
            }
        };
    }

    @Override
    public byte getFlags() {
        return event.getFlags();
    }

    @Override
    public String getLocalId() {
        return event.getLocalId();
    }

    @Override
    public byte getType() {
        return event.getType();
    }

    @Override
    public byte getPriority() {
        return event.getPriority();
    }

    @Override
    public String toJson() {
        return event.toJson();
    }

    @Override
    public JSONObject getData() {
        // On an EventRecord this may trigger the lazy load from its cache, so the first call can
        // be slower than later ones.
        return event.getData();
    }

    @Override
    public void setSize(long size) {
        event.setSize(size);
    }

    @Override
    public long getSize() {
        return event.getSize();
    }

    @Override
    public void setGenTime(long genTime) {
        event.setGenTime(genTime);
    }

    @Override
    public long getGenTime() {
        return event.getGenTime();
    }

    @Override
    public void setSentTime(long sentTime) {
        event.setSentTime(sentTime);
    }

    @Override
    public int getRetryCount() {
        return 0;
    }
}
