package com.bytedance.sdk.openadsdk.mediation.isa.load.preload;

import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;

/**
 * An ad a preload got, waiting for the next load of its placement.
 */
public class PreloadedAd {
    private final AdResult result;

    public PreloadedAd(AdResult result) {
        this.result = result;
    }

    public AdResult getResult() {
        return result;
    }

    public boolean isValid() {
        return result.isValid();
    }
}
