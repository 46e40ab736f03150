package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL;

import com.bytedance.sdk.openadsdk.mediation.EzX.LegacyLoadError;

/**
 * Hears how a legacy app-open load ended: with an error, or loaded.
 */
public interface LegacyAppOpenLoadListener {

    void onError(LegacyLoadError error);

    void onLoaded();
}
