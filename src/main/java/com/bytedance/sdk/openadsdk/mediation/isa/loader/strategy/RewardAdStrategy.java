/*
 * Loads a rewarded ad for one slot: builds the adapter's rewarded configuration from the context,
 * server parameters, extras and consent value, then calls the adapter.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;

/**
 * Loads a rewarded slot.
 */
public class RewardAdStrategy extends AdapterLoader {

    @Override
    protected void loadAd(PAGMAdapter adapter, Context context, Bundle serverParameters, Bundle extras,
                          int paConsent, AdLoadRequest request, PAGMAdLoadCallback<PAGMBaseAd> callback) {
        // The adapter gets forward(callback) rather than the callback itself; this ad type reads
        // nothing from the request.
        adapter.loadRewardAd(new PAGMRewardAdConfiguration(context, serverParameters, extras, null, paConsent), forward(callback));
    }
}
