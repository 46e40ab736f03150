package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV;

import com.bytedance.sdk.openadsdk.mediation.EzX.LegacyLoadError;

/**
 * Hears how a legacy rewarded load ended: with an error, or loaded.
 */
public interface LegacyRewardLoadListener {

    void onError(LegacyLoadError error);

    void onLoaded();
}
