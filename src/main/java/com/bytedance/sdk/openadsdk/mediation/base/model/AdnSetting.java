package com.bytedance.sdk.openadsdk.mediation.base.model;

import org.json.JSONObject;

/**
 * The settings the config gives one ad network.
 */
public class AdnSetting {
    private final JSONObject json;

    public AdnSetting(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }
}
