package com.bytedance.sdk.openadsdk.mediation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A persistent string store over the app's SharedPreferences; what is put survives a restart.
 */
public class KeyValueStore {
    private final SharedPreferences prefs;

    public KeyValueStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
