package com.bytedance.sdk.openadsdk.mediation.base.settings;

import org.json.JSONObject;

/**
 * The SDK settings from the config the app hands in (use_new_sdk_init, is_new_mediation, ...).
 * They must be set before the config classes are first used, since those read them once.
 */
public class MediationSettings {
    private static final MediationSettings INSTANCE = new MediationSettings();

    private volatile JSONObject settings = new JSONObject();

    public static MediationSettings getInstance() {
        return INSTANCE;
    }

    public void update(JSONObject json) {
        settings = json == null ? new JSONObject() : json;
    }

    public JSONObject toJson() {
        return settings;
    }

    public int getInt(String key, int defaultValue) {
        return settings.optInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return settings.optBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return settings.optBoolean(key, false);
    }
}
