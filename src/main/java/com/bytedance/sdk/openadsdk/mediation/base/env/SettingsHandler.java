package com.bytedance.sdk.openadsdk.mediation.base.env;

import org.json.JSONObject;

/**
 * Takes the settings part of the mediation config, from the network or from the local copy.
 */
public interface SettingsHandler {
    void handleSettings(JSONObject json);

    void handleSettings(JSONObject json, boolean fromLocal) throws Throwable;

    void loadSettings(boolean fromLocal) throws Throwable;
}
