/*
 * Loads a Bigo reward video ad and presents it through the mediation layer's interstitial type.
 * loadAd checks the slot id, builds a reward video request with an optional bid response and
 * starts a loader that reports to onAdLoaded or onError on this object. A successful load stores
 * the ad and attaches its listener before signalling success. After that, showAd displays the ad
 * and isReadyStatus checks its expiry. Only interstitial events are forwarded to the inherited
 * interstitial callback: dismissal, click, impression and show failure.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoAdapterUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;

import java.util.Map;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoInterstitialRewardAd extends PAGMInterstitialAd implements AdLoadListener<RewardVideoAd> {

    private final PAGMInterstitialAdConfiguration mConfiguration;
    /**
     * Typed for interstitial ads, so the reward video is reported to the caller as an
     * interstitial.
     */
    private final PAGMAdLoadCallback<PAGMInterstitialAd> mCallback;
    /**
     * Stays null until onAdLoaded stores the loaded ad; showAd and isReadyStatus read it.
     */
    private RewardVideoAd mRewardVideoAd;

    public BigoInterstitialRewardAd(PAGMInterstitialAdConfiguration mConfiguration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = callback;
    }

    /**
     * An empty or null slot id fails with adapter error 103 before any request is built.
     */
    public void loadAd() {
        String slotId = mConfiguration.getServerParameters().getString("adn_slot_id");
        if (TextUtils.isEmpty(slotId)) {
            PAGMErrorModel error = BigoAdapterUtils.getAdapterError(103);
            mCallback.onFailure(error);
            return;
        }

        RewardVideoAdRequest.Builder builder = new RewardVideoAdRequest.Builder().withSlotId(slotId);
        // Only a non-empty bid response is attached to the request.
        if (!TextUtils.isEmpty(mConfiguration.getBidResponse())) {
            builder.withBid(mConfiguration.getBidResponse());
        }

        // This object is the load listener, so completion arrives asynchronously in onAdLoaded or
        // onError.
        new RewardVideoAdLoader.Builder()
                .withAdLoadListener(this)
                .withExt(BigoAdapterUtils.createPangleMediationInfo())
                .build()
                .loadAd((RewardVideoAdRequest) builder.build());
    }

    /**
     * The activity and map arguments are not used; the SDK ad shows itself.
     */
    @Override
    public void showAd(Activity activity, Map<String, Object> map) {
        mRewardVideoAd.show();
    }


    /**
     * SDK load failures keep their code and message and go to the load callback.
     */
    @Override
    public void onError(AdError adError) {
        PAGMErrorModel error = new PAGMErrorModel(adError.getCode(), adError.getMessage());
        mCallback.onFailure(error);
    }

    /**
     * The listener is attached before onSuccess so that show events are already routed when the
     * caller displays the ad.
     */
    @Override
    public void onAdLoaded(RewardVideoAd ad) {
        mRewardVideoAd = ad;
        registerListener(ad);
        mCallback.onSuccess(this);
    }

    private void registerListener(RewardVideoAd ad) {
        // The reward event has no interstitial counterpart, so its handler forwards nothing.
        ad.setAdInteractionListener(new RewardAdInteractionListener() {
            @Override
            public void onAdRewarded() {

            }

            @Override
            public void onAdOpened() {

            }

            // Every close reports a dismissal, with no once-only guard.
            @Override
            public void onAdClosed() {
                if (pagmInterstitialAdCallback != null) pagmInterstitialAdCallback.onAdDismissed();
            }

            @Override
            public void onAdClicked() {
                if (pagmInterstitialAdCallback != null) pagmInterstitialAdCallback.onAdClicked();
            }

            // Each impression reports a show and then a revenue event with no payload.
            @Override
            public void onAdImpression() {
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdShowed();
                    pagmInterstitialAdCallback.onAdReturnRevenue(null);
                }
            }

            // Errors raised after loading are reported as show failures on the show callback.
            @Override
            public void onAdError(AdError adError) {
                if (pagmInterstitialAdCallback != null) {
                    PAGMErrorModel error = new PAGMErrorModel(adError.getCode(), adError.getMessage());
                    pagmInterstitialAdCallback.onAdShowFailed(error);
                }
            }
        });
    }

    /**
     * The result is not-ready only when a loaded ad reports that it has expired; otherwise it is
     * ready.
     */
    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        if (mRewardVideoAd != null && mRewardVideoAd.isExpired()) {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        } else {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;
        }
    }
}
