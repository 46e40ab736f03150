/*
 * Defines what every network adapter must provide to mediation: one initialisation entry point and
 * one load method per ad kind, each reporting through a callback. Only initialize is abstract.
 * Every load method fails at once by default, so a subclass overrides just the kinds its network
 * serves. That default failure reaches the caller's callback synchronously, on the calling thread,
 * with ERROR_NOT_SUPPORTED and a message built from the runtime subclass name.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;

/**
 * One ad network as mediation sees it: it initialises the network's SDK and loads each ad kind.
 * A kind the network does not serve fails with {@link #ERROR_NOT_SUPPORTED}.
 */
public abstract class PAGMAdapter {
    /**
     * Code carried by every default load failure built in notSupported.
     */
    public static final int ERROR_NOT_SUPPORTED = 101;

    /**
     * The result of an adapter's initialisation.
     */
    public interface InitCallback {
        void onSuccess();

        void onFailure(PAGMErrorModel error);
    }

    /**
     * Initialises the network's SDK with the app-level server parameters (adn_app_id, ...).
     */
    public abstract void initialize(Context context, Bundle serverParameters, InitCallback callback);

    /**
     * Default for kinds a subclass does not override: the configuration is ignored and the
     * callback fails before this method returns.
     */
    public void loadAppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        callback.onFailure(notSupported());
    }

    public void loadBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        callback.onFailure(notSupported());
    }

    public void loadInterstitialAd(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        callback.onFailure(notSupported());
    }

    public void loadRewardAd(PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> callback) {
        callback.onFailure(notSupported());
    }

    public void loadNativeAd(PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> callback) {
        callback.onFailure(notSupported());
    }

    /**
     * Uses the runtime class, so the message names the concrete adapter. For example, a load
     * banner call on MintegralMediationAdapter, which does not override loadBannerAd, fails with
     * "MintegralMediationAdapter does not support this ad type".
     */
    private PAGMErrorModel notSupported() {
        return new PAGMErrorModel(ERROR_NOT_SUPPORTED, getClass().getSimpleName() + " does not support this ad type");
    }
}
