package com.bytedance.sdk.openadsdk.mediation.ZA.ZSn.saq;

import com.bytedance.sdk.openadsdk.mediation.isa.cache.FlagCache;
import com.bytedance.sdk.openadsdk.mediation.nativead.NativeAdWrapper;

/**
 * Tells whether a native ad's slot is flagged off, as the waterfall skips flagged slots.
 */
public class SlotFlagChecker {
    private static final SlotFlagChecker INSTANCE = new SlotFlagChecker();

    public static SlotFlagChecker getInstance() {
        return INSTANCE;
    }

    /**
     * True when the ad's network slot is flagged in {@link FlagCache}.
     */
    public boolean isFlagged(String placement, NativeAdWrapper ad) {
        return ad.getAdUnitId() != null && FlagCache.getFlag(ad.getAdUnitId());
    }
}
