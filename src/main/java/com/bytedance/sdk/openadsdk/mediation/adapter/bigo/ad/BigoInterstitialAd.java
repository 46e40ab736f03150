/*
 * Adapts a Bigo interstitial ad to the mediation layer's interstitial type. loadAd checks the slot
 * id, builds a request with an optional bid response and starts a loader that calls back into
 * onAdLoaded or onError on this object. A successful load stores the ad and attaches its
 * interaction listener before signalling success. After that, showAd displays the ad and
 * isReadyStatus checks its expiry. Close, click, impression and show-error events are forwarded to
 * the inherited interstitial callback.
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
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoInterstitialAd extends PAGMInterstitialAd implements AdLoadListener<InterstitialAd> {

    private final PAGMInterstitialAdConfiguration mConfiguration;
    /**
     * Receives the load outcome: the validation failure, onError and onAdLoaded all report to it.
     */
    private final PAGMAdLoadCallback<PAGMInterstitialAd> mCallback;
    /**
     * Stays null until onAdLoaded stores the loaded ad; showAd and isReadyStatus read it.
     */
    private InterstitialAd mInterstitialAd;

    public BigoInterstitialAd(PAGMInterstitialAdConfiguration mConfiguration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = callback;
    }

    /**
     * An empty or null slot id fails with adapter error 103, and no request is sent.
     */
    public void loadAd() {
        String slotId = mConfiguration.getServerParameters().getString("adn_slot_id");
        if (TextUtils.isEmpty(slotId)) {
            PAGMErrorModel error = BigoAdapterUtils.getAdapterError(103);
            mCallback.onFailure(error);
            return;
        }

        InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder().withSlotId(slotId);
        // Only a non-empty bid response is attached to the request.
        if (!TextUtils.isEmpty(mConfiguration.getBidResponse())) {
            builder.withBid(mConfiguration.getBidResponse());
        }
        new InterstitialAdLoader.Builder()
                .withAdLoadListener(this)
                .withExt(BigoAdapterUtils.createPangleMediationInfo())
                .build()
                .loadAd((InterstitialAdRequest) builder.build());
    }

    /**
     * The activity and map arguments are not used; the SDK ad shows itself.
     */
    @Override
    public void showAd(Activity activity, Map<String, Object> map) {
        mInterstitialAd.show();
    }


    /**
     * SDK load failures keep their code and message and go to the load callback, not the show
     * callback.
     */
    @Override
    public void onError(AdError adError) {
        PAGMErrorModel error = new PAGMErrorModel(adError.getCode(), adError.getMessage());
        mCallback.onFailure(error);
    }

    /**
     * The listener is attached first, so show events are routed by the time the caller receives
     * the ad.
     */
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        mInterstitialAd = ad;
        registerListener(ad);
        mCallback.onSuccess(this);
    }

    private void registerListener(InterstitialAd ad) {
        ad.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdOpened() {

            }

            // Every close reports a dismissal; this listener has no once-only guard.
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

            // Errors raised after loading are reported as show failures.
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
        if (mInterstitialAd != null && mInterstitialAd.isExpired()) {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        } else {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;
        }
    }
}
