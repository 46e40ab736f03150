/*
 * Every method has an empty body, so a subclass overrides only what it needs; failures arrive as a
 * PAGErrorModel rather than as a separate code and message.
 */
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/** Show events of a rewarded ad; override the ones wanted. */
public abstract class PAGRewardedAdInteractionCallback {
    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdShowFailed(PAGErrorModel error) {
    }

    public void onUserEarnedReward(PAGRewardItem item) {
    }

    public void onUserEarnedRewardFail(PAGErrorModel error) {
    }

    /**
     * By default the eCPM info is ignored.
     */
    public void onAdReturnRevenue(PAGAdEcpmInfo ecpmInfo) {
    }
}
