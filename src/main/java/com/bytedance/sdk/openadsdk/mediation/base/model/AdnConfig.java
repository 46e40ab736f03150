package com.bytedance.sdk.openadsdk.mediation.base.model;

import org.json.JSONObject;

/**
 * One ad network's entry in the mediation config:
 * {"adn_name": ..., "app_id": ..., "app_key": ..., "is_test": ..., "settings": {...}}.
 */
public class AdnConfig {
    private final AdnInfo adnInfo;
    private final AdnSetting setting;
    private final boolean test;

    public AdnConfig(AdnInfo adnInfo, AdnSetting setting, boolean test) {
        this.adnInfo = adnInfo;
        this.setting = setting;
        this.test = test;
    }

    /**
     * Null for a missing object or one without "adn_name".
     */
    public static AdnConfig fromJson(JSONObject json) {
        if (json == null || json.optString("adn_name").isEmpty()) {
            return null;
        }
        AdnInfo info = new AdnInfo(json.optString("adn_name"), json.optString("app_id"), json.optString("app_key"));
        return new AdnConfig(info, new AdnSetting(json.optJSONObject("settings")), json.optBoolean("is_test"));
    }

    public AdnInfo getAdnInfo() {
        return adnInfo;
    }

    public AdnSetting getSetting() {
        return setting;
    }

    public boolean isTest() {
        return test;
    }
}
