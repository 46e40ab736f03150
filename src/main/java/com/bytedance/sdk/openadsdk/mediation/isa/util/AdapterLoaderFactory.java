/*
 * Maps an ad type number to a new strategy that loads that type of ad through the network adapter.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.util;

import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.AppOpenAdStrategy;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.BannerAdStrategy;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.InterstitialAdStrategy;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.NativeAdStrategy;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.RewardAdStrategy;

/**
 * The slot loader of an ad type: 1 banner, 3 app-open, 5 native, 7 rewarded, 8 interstitial.
 */
public class AdapterLoaderFactory {

    /**
     * Each call returns a new instance. Any type other than 1, 3, 5, 7 or 8 returns null, so
     * callers must check before loading.
     */
    public static AdapterLoader create(int adType) {
        switch (adType) {
            case 1:
                return new BannerAdStrategy();
            case 3:
                return new AppOpenAdStrategy();
            case 5:
                return new NativeAdStrategy();
            case 7:
                return new RewardAdStrategy();
            case 8:
                return new InterstitialAdStrategy();
            default:
                return null;
        }
    }
}
