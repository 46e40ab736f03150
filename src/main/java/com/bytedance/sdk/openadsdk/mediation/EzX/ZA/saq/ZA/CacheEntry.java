package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.ZA;

/**
 * The cache entry a native ad wrapper was taken from; the wrapper drops it when cleared.
 */
public class CacheEntry {
}
