package com.bytedance.sdk.openadsdk.mediation.ZA.ZSn.saq;

import com.bytedance.sdk.openadsdk.mediation.isa.cache.FlagCache;
import com.bytedance.sdk.openadsdk.mediation.nativead.NativeAdWrapper;

/**
 * Tells whether a native ad's slot is flagged off, as the waterfall skips flagged slots.
 */
public class saq {
    private static final saq INSTANCE = new saq();

    public static saq saq() {
        return INSTANCE;
    }

    /**
     * True when the ad's network slot is flagged in {@link FlagCache}.
     */
    public boolean saq(String placement, NativeAdWrapper ad) {
        return ad.getAdUnitId() != null && FlagCache.getFlag(ad.getAdUnitId());
    }
}
