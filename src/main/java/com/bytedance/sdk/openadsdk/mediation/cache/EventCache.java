package com.bytedance.sdk.openadsdk.mediation.cache;

import org.json.JSONObject;

/**
 * Holds an event's data until the record asks for it.
 */
public class EventCache {
    private final JSONObject data;
    private final long createTime = System.currentTimeMillis();

    public EventCache(JSONObject data) {
        this.data = data;
    }

    /**
     * The whole data for a null key, else the data's object under the key.
     */
    public JSONObject getJson(String key) {
        return key == null || data == null ? data : data.optJSONObject(key);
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
