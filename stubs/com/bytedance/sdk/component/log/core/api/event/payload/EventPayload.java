// Replacement for an internal component of the maker that cannot be had here (called members only).
package com.bytedance.sdk.component.log.core.api.event.payload;

import org.json.JSONObject;

public interface EventPayload {
    JSONObject getJson(String key);

    long getCreateTime();

    long getUpdateTime();
}
