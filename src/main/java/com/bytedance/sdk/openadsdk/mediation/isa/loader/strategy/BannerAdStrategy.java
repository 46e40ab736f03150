/*
 * Loads a banner ad for one slot: builds the adapter's banner configuration from the context,
 * server parameters, extras, consent value and the request's size, then calls the adapter.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;

/**
 * Loads a banner slot at the request's size.
 */
public class BannerAdStrategy extends AdapterLoader {

    @Override
    protected void loadAd(PAGMAdapter adapter, Context context, Bundle serverParameters, Bundle extras,
                          int paConsent, AdLoadRequest request, PAGMAdLoadCallback<PAGMBaseAd> callback) {
        // The size is taken from the request, e.g. width 320 and height 50 give a 320 by 50
        // PAGMBannerSize; the adapter gets forward(callback).
        adapter.loadBannerAd(new PAGMBannerAdConfiguration(context, serverParameters, extras, null, paConsent,
                new PAGMBannerSize(request.getWidth(), request.getHeight())), forward(callback));
    }
}
