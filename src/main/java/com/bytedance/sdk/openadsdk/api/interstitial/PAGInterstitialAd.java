/*
 * Abstract interstitial handle. The static loadAd creates a new mediated loader on each call and
 * passes a concrete subclass back through the listener. Callers then set an interaction callback
 * and call show.
 */
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

public abstract class PAGInterstitialAd {
    /** Loads an interstitial for the placement through mediation. */
    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        // The mediated loader takes the request first and the placement second, the reverse of
        // this method's order.
        new com.bytedance.sdk.openadsdk.mediation.isa.ads.MediatedInterstitialAd().loadAd(request, placementId, listener);
    }

    public abstract void setAdInteractionCallback(PAGInterstitialAdInteractionCallback callback);

    public abstract void show(Activity activity);

    public abstract boolean isReady();

    public abstract PAGRevenueInfo getPAGRevenueInfo();
}
