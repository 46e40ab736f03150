/*
 * Routes each mediation load to the matching Bigo ad class, handing it the configuration and the
 * caller's callback. initialize checks the context first and adn_app_id second, failing with Bigo
 * adapter codes 102 and 103 respectively. Only after both checks pass does it start the Bigo SDK
 * and report success. Banner and interstitial loads each choose between two classes by a boolean
 * server parameter, while app-open, reward and native loads each map to a single class.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.bigo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad.BigoAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad.BigoBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad.BigoInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad.BigoInterstitialRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad.BigoNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad.BigoNativeBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad.BigoRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;

import sg.bigo.ads.api.BigoAdSdk;

/**
 * The Bigo network for mediation. A banner slot whose server parameters set "is_native_banner"
 * loads a native banner; an interstitial slot with "is_reward_interstitial" loads a rewarded
 * video shown as an interstitial.
 */
public class BigoMediationAdapter extends PAGMAdapter {

    @Override
    public void initialize(Context context, Bundle serverParameters, InitCallback callback) {
        // Precondition: serverParameters must be non-null, because it is read before any check
        // runs.
        String appId = serverParameters.getString("adn_app_id");
        if (context == null) {
            callback.onFailure(BigoAdapterUtils.getAdapterError(102));
            return;
        }
        // A missing key gives null and fails here just like an empty value does, both with code
        // 103.
        if (TextUtils.isEmpty(appId)) {
            callback.onFailure(BigoAdapterUtils.getAdapterError(103));
            return;
        }
        // Success is reported as soon as BigoAdSdk.initialize returns, without waiting for any
        // completion signal from Bigo.
        BigoAdSdk.initialize(context, appId);
        callback.onSuccess();
    }

    @Override
    public void loadAppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        // A new ad object is built for each request and given the caller's callback.
        new BigoAppOpenAd(configuration, callback).loadAd();
    }

    @Override
    public void loadBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        // Bundle.getBoolean returns false for an absent key, so a slot without the flag loads a
        // standard BigoBannerAd.
        if (configuration.getServerParameters().getBoolean("is_native_banner")) {
            new BigoNativeBannerAd(configuration, callback).loadAd();
        } else {
            new BigoBannerAd(configuration, callback).loadAd();
        }
    }

    @Override
    public void loadInterstitialAd(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        // An absent flag reads as false, so the slot falls back to a plain BigoInterstitialAd.
        if (configuration.getServerParameters().getBoolean("is_reward_interstitial")) {
            new BigoInterstitialRewardAd(configuration, callback).loadAd();
        } else {
            new BigoInterstitialAd(configuration, callback).loadAd();
        }
    }

    @Override
    public void loadRewardAd(PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> callback) {
        new BigoRewardAd(configuration, callback).loadAd();
    }

    @Override
    public void loadNativeAd(PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> callback) {
        new BigoNativeAd(configuration, callback).loadAd();
    }
}
