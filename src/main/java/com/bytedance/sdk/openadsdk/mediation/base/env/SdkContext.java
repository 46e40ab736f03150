/*
 * Gives SDK code its cache store and its settings. The store is built lazily on the first call,
 * and the settings come from the MediationSettings singleton.
 */
package com.bytedance.sdk.openadsdk.mediation.base.env;

import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder;
import com.bytedance.sdk.openadsdk.mediation.base.settings.MediationSettings;
import com.bytedance.sdk.openadsdk.mediation.util.KeyValueStore;

/**
 * The SDK's environment: its persistent cache store in the app's context and its settings.
 */
public class SdkContext {
    private static volatile KeyValueStore cacheStorage;

    public static KeyValueStore getCacheStorage() {
        // Double-checked locking on the volatile field builds the store once, even when threads
        // race.
        if (cacheStorage == null) {
            synchronized (SdkContext.class) {
                if (cacheStorage == null) {
                    // The context is read at this moment, so ContextHolder.setContext has to run
                    // before the first call, or the store receives a null context.
                    cacheStorage = new KeyValueStore(ContextHolder.getContext(), "pangle_mediation_cache");
                }
            }
        }
        return cacheStorage;
    }

    public static MediationSettings getSettings() {
        return MediationSettings.getInstance();
    }
}
