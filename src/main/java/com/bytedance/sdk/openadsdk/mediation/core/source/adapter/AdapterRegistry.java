package com.bytedance.sdk.openadsdk.mediation.core.source.adapter;

/**
 * Another name of the adapter registry; {@link com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry} does the work.
 */
public class AdapterRegistry {
    public static com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry getInstance() {
        return com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry.getInstance();
    }
}
