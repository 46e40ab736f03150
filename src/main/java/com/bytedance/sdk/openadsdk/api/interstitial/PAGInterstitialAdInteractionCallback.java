/*
 * Each method has an empty body, so events a subclass does not override are simply discarded;
 * ExampleRun relies on this when it overrides only a few of them.
 */
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/** Show events of an interstitial; override the ones wanted. */
public abstract class PAGInterstitialAdInteractionCallback {
    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdShowFailed(PAGErrorModel error) {
    }

    public void onAdReturnRevenue(PAGAdEcpmInfo ecpmInfo) {
    }
}
