package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdCallback;

/**
 * Hears a legacy rewarded ad's show: the network ad's callbacks, and a reward that failed.
 */
public interface LegacyRewardShowListener extends PAGMRewardAdCallback {

    void onUserEarnedRewardFail(PAGMErrorModel error);
}
