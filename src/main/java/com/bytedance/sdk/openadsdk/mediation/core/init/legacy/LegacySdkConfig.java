/*
 * Keeps the SDK config as its JSON text under "config" in a private SharedPreferences file named
 * "pagm_legacy_config".
 */
package com.bytedance.sdk.openadsdk.mediation.core.init.legacy;

import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder;
import com.bytedance.sdk.openadsdk.mediation.isa.init.SdkConfigImpl;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The old init path: the config is kept as plain JSON in its own preferences file.
 */
public class LegacySdkConfig extends SdkConfigImpl {
    private SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("pagm_legacy_config", Context.MODE_PRIVATE);
    }

    @Override
    protected void saveConfig(JSONObject fullConfig) {
        // commit() writes synchronously, blocking the calling thread until the file is written.
        prefs().edit().putString("config", fullConfig.toString()).commit();
    }

    @Override
    protected JSONObject readConfig() {
        String text = prefs().getString("config", null);
        // A missing entry and text that does not parse both give null, so callers cannot tell them
        // apart.
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
