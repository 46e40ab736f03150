/*
 * Lists the events an adapter's reward ad reports while it shows: shown, clicked, dismissed, a
 * show failure with its error model, revenue extras and the earned reward item.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;

import java.util.HashMap;

/**
 * Show events of an adapter's reward ad.
 */
public interface PAGMRewardAdCallback {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAdShowFailed(PAGMErrorModel error);

    void onAdReturnRevenue(HashMap<String, String> extras);

    void onUserEarnedReward(PAGMRewardItem rewardItem);
}
