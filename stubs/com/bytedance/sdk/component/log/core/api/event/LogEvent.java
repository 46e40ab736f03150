// Replacement for an internal component of the maker that cannot be had here (called members only).
package com.bytedance.sdk.component.log.core.api.event;

import com.bytedance.sdk.component.log.core.api.event.payload.EventPayload;

import org.json.JSONObject;

public interface LogEvent {
    EventPayload getPayload();

    byte getFlags();

    String getLocalId();

    byte getType();

    byte getPriority();

    String toJson();

    JSONObject getData();

    void setSize(long size);

    long getSize();

    void setGenTime(long genTime);

    long getGenTime();

    void setSentTime(long sentTime);

    int getRetryCount();
}
