/*
 * Keeps one string per placement id in a concurrent map that every caller shares through the
 * singleton. put ignores null ids or values, and getString returns the caller's default when the
 * placement is absent or the id is null.
 */
package com.bytedance.sdk.openadsdk.mediation.common.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The config value of each placement, as the SDK config last gave it.
 */
public class SlotConfigStore {
    private static final SlotConfigStore INSTANCE = new SlotConfigStore();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static SlotConfigStore getInstance() {
        return INSTANCE;
    }

    public void put(String placementId, String value) {
        if (placementId != null && value != null) {
            // A later put for the same placement replaces the earlier value.
            values.put(placementId, value);
        }
    }

    public String getString(String placementId, String defaultValue) {
        String v = placementId == null ? null : values.get(placementId);
        return v == null ? defaultValue : v;
    }
}
