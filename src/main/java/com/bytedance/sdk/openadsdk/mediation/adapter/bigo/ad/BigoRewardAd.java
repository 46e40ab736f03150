/*
 * Loads a rewarded video from the ad network SDK and exposes it through the mediation reward
 * interface. loadAd checks the slot id, attaches any bid response and starts the load with this
 * object as listener. onAdLoaded stores the ad and attaches an interaction listener before
 * reporting success, and onError reports failure. showAd hands display to the SDK, after which
 * reward, impression, click, error and close events are forwarded to pagmRewardAdCallback. showAd
 * relies on a prior successful load for the stored ad.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoAdapterUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;

import java.util.Map;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoRewardAd extends PAGMRewardAd implements AdLoadListener<RewardVideoAd> {

    private final PAGMRewardAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMRewardAd> mCallback;
    /**
     * Set only in onAdLoaded; showAd and isReadyStatus read it.
     */
    private RewardVideoAd mRewardVideoAd;

    public BigoRewardAd(PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> callback) {
        mConfiguration = configuration;
        mCallback = callback;
    }

    public void loadAd() {
        // The slot id is read under "adn_slot_id"; a missing or empty value fails at once with
        // adapter error 103.
        Bundle fbBundle = mConfiguration.getServerParameters();
        String slotId = fbBundle.getString("adn_slot_id");
        if (TextUtils.isEmpty(slotId)) {
            PAGMErrorModel errorModel = BigoAdapterUtils.getAdapterError(103);
            mCallback.onFailure(errorModel);
            return;
        }

        // A non-empty bid response is attached; otherwise the request is keyed by slot id alone.
        RewardVideoAdRequest.Builder builder = new RewardVideoAdRequest.Builder().withSlotId(slotId);
        if (!TextUtils.isEmpty(mConfiguration.getBidResponse())) {
            builder.withBid(mConfiguration.getBidResponse());
        }

        // This object is the load listener, so the outcome arrives through onAdLoaded or onError.
        RewardVideoAdLoader adLoader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(this)
                .withExt(BigoAdapterUtils.createPangleMediationInfo())
                .build();

        RewardVideoAdRequest adRequest = (RewardVideoAdRequest) builder.build();
        adLoader.loadAd(adRequest);
    }

    @Override
    public void showAd(Activity activity, Map<String, Object> extraInfo) {
        // The activity and extra info are not used; the SDK displays the stored ad itself.
        mRewardVideoAd.show();
    }

    @Override
    public void onError(AdError adError) {
        // The SDK's error code and message are passed to the load callback unchanged.
        PAGMErrorModel errorModel = new PAGMErrorModel(adError.getCode(), adError.getMessage());
        mCallback.onFailure(errorModel);
    }

    @Override
    public void onAdLoaded(RewardVideoAd data) {
        // The listener is attached before success is reported, so the ad already forwards events
        // by the time the caller can show it.
        mRewardVideoAd = data;
        registerListener(mRewardVideoAd);
        mCallback.onSuccess(BigoRewardAd.this);
    }

    private void registerListener(RewardVideoAd rewardVideoAd) {
        // Each event is dropped while no reward callback has been set.
        rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
            @Override
            public void onAdRewarded() {
                if (pagmRewardAdCallback != null) {
                    // Each reward is reported as amount 1 with an empty name, since the SDK
                    // callback passes no reward details.
                    PAGMRewardItem rewardItem = new PAGMRewardItem(1, "");
                    pagmRewardAdCallback.onUserEarnedReward(rewardItem);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                if (pagmRewardAdCallback != null) {
                    PAGMErrorModel errorModel = new PAGMErrorModel(adError.getCode(), adError.getMessage());
                    pagmRewardAdCallback.onAdShowFailed(errorModel);
                }
            }

            @Override
            public void onAdImpression() {
                if (pagmRewardAdCallback != null) {
                    // An impression reports the show and then revenue with a null value.
                    pagmRewardAdCallback.onAdShowed();
                    pagmRewardAdCallback.onAdReturnRevenue(null);
                }
            }

            @Override
            public void onAdClicked() {
                if (pagmRewardAdCallback != null) {
                    pagmRewardAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                if (pagmRewardAdCallback != null) {
                    pagmRewardAdCallback.onAdDismissed();
                }
            }
        });
    }

    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        // Ready unless a loaded ad reports that it has expired.
        if (mRewardVideoAd != null && mRewardVideoAd.isExpired()) {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        } else {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;
        }
    }
}
