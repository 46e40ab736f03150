package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL;

import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdCallback;

/**
 * Hears a legacy app-open ad's show: the network ad's callbacks.
 */
public interface LegacyAppOpenShowListener extends PAGMAppOpenAdCallback {
}
