/*
 * Exposes Mintegral to mediation for rewarded video and native ads only. Every other kind falls
 * through to the base class and fails with ERROR_NOT_SUPPORTED. initialize only checks that a
 * context exists. Each load builds a new Mintegral ad object around the caller's callback. The
 * static handler map is shared by all adapter instances and is a concurrent map, so it can be
 * reached from several threads.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.mintegral;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad.MintegralNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad.MintegralRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The Mintegral network for mediation: rewarded video and native ads.
 */
public class MintegralMediationAdapter extends PAGMAdapter {
    /** Waterfall reward video handlers, shared per ad unit id. */
    public static final ConcurrentHashMap<String, MBRewardVideoHandler> S_REWARD_VIDEO_HANDLER_HASH_MAP = new ConcurrentHashMap<>();

    @Override
    public void initialize(Context context, Bundle serverParameters, InitCallback callback) {
        if (context == null) {
            callback.onFailure(MintegralAdapterUtils.getAdapterError(106));
            return;
        }
        // No Mintegral SDK call is made here and the server parameters are never read. A non-null
        // context is the only thing checked before success is reported.
        callback.onSuccess();
    }

    @Override
    public void loadRewardAd(PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> callback) {
        new MintegralRewardAd(configuration, callback).loadAd();
    }

    @Override
    public void loadNativeAd(PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> callback) {
        new MintegralNativeAd(configuration, callback).loadAd();
    }
}
