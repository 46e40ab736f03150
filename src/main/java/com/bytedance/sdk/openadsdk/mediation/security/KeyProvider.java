package com.bytedance.sdk.openadsdk.mediation.security;

import android.util.Base64;

import com.bytedance.sdk.openadsdk.mediation.base.env.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.util.KeyValueStore;

import java.security.SecureRandom;

/**
 * The bridge's event key: made at random on first use and kept in the SDK's cache store.
 */
public class KeyProvider {

    public static synchronized String getKey() {
        KeyValueStore store = SdkContext.getCacheStorage();
        String key = store.getString("bridge_key");
        if (key == null || key.isEmpty()) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            store.putString("bridge_key", key);
        }
        return key;
    }
}
