package com.bytedance.sdk.openadsdk.mediation.adapter.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

/**
 * A banner ad from an adapter; mediation sets the callback and places getBannerView.
 */
public abstract class PAGMBannerAd extends PAGMBaseAd {
    public PAGMBannerAdCallback pagmBannerAdCallback;

    public abstract View getBannerView();
}
