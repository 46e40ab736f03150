/*
 * Events an app-open ad reports to mediation while it is shown: impression, click, dismissal, show
 * failure and a revenue hook.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.appopenad;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;

import java.util.HashMap;

/**
 * Show events of an adapter's app-open ad.
 */
public interface PAGMAppOpenAdCallback {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAdShowFailed(PAGMErrorModel error);

    void onAdReturnRevenue(HashMap<String, String> extras);
}
