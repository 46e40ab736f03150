package com.bytedance.sdk.openadsdk.mediation.report.model;

import com.bytedance.sdk.openadsdk.mediation.bridge.event.EventRecord;
import com.bytedance.sdk.openadsdk.mediation.cache.EventCache;
import com.bytedance.sdk.openadsdk.mediation.common.util.RequestIdHelper;

import org.json.JSONObject;

/**
 * One ad event as the bridge gets it: a record whose data is held by its cache.
 */
public class AdEvent extends EventRecord {

    public AdEvent(String name, JSONObject data, byte priority) {
        this(RequestIdHelper.generate(), name, data, priority);
    }

    private AdEvent(String localId, String name, JSONObject data, byte priority) {
        super(localId, new EventCache(localId, data));
        setEventName(name);
        setPriority(priority);
        setGenTime(System.currentTimeMillis());
        setSize(data.toString().length());
    }
}
