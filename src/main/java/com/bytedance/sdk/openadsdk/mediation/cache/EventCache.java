package com.bytedance.sdk.openadsdk.mediation.cache;

import org.json.JSONObject;

/**
 * Holds an event's data until the record asks for it.
 */
public class EventCache {
    private final String key;
    private final JSONObject data;
    private final long createTime = System.currentTimeMillis();

    public EventCache(String key, JSONObject data) {
        this.key = key;
        this.data = data;
    }

    /**
     * The data held under the key, else null.
     */
    public JSONObject getJson(String key) {
        return key != null && key.equals(this.key) ? data : null;
    }

    public boolean hasData() {
        return data != null;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return createTime;
    }
}
