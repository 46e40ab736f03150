package com.bytedance.sdk.openadsdk.mediation.isa.cache;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A class for managing flags.
 */
public class FlagCache {

    // Create a lock for synchronizing access to the flags map
    public static final Object lock = new Object();

    // Create a thread-safe map for storing the flags
    private static final ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();

    /**
     * Gets the value of a flag with the specified key.
     *
     * @param key The key of the flag to retrieve.
     *
     * @return {@code true} if the flag is set, {@code false} otherwise.
     */
    public static boolean getFlag(String key) {
        // Get the flag value from the map
        Boolean flag = flags.get(key);

        // If the flag is null, return false
        if (flag == null) {
            // Callers must pass a non-null key, because ConcurrentHashMap rejects null keys with a
            // NullPointerException. A key that was never set reads the same as one set to false.
            return false;
        }

        // Otherwise, return the flag value
        return flag;
    }

    /**
     * Sets the value of a flag with the specified key.
     *
     * @param key   The key of the flag to set.
     * @param state The value to set the flag to.
     */
    public static void setFlag(String key, boolean state) {

        // If the key is null or empty, return
        if (TextUtils.isEmpty(key)) return;

        // Otherwise, set the flag value in the map
        flags.put(key, state);
    }
}
