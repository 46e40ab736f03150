// Stand-in for MMKV (its native library does not load on a JVM): a small in-process key-value
// store with the members the app calls.
package com.tencent.mmkv;

import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final MMKV DEFAULT = new MMKV();
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    public double decodeDouble(String key, double defaultValue) {
        Object v = values.get(key);
        return v instanceof Double ? (Double) v : defaultValue;
    }

    public boolean encode(String key, double value) {
        values.put(key, value);
        return true;
    }
}
