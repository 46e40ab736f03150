/*
 * Adapts a Bigo splash ad to the mediation layer's app-open ad type. loadAd checks the slot id and
 * context, then builds a splash request that can carry an app logo, app name and bid response. It
 * hands the request to a loader that reports back to this object through onAdLoaded or onError. A
 * successful load stores the splash ad and attaches an interaction listener before signalling
 * success, and showAd and isReadyStatus then act on that stored ad. SDK interaction events become
 * calls on the inherited app-open callback, and dismissal is reported at most once.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoAdapterUtils;

import java.util.Map;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class BigoAppOpenAd extends PAGMAppOpenAd implements AdLoadListener<SplashAd> {

    /**
     * Supplies the server parameters, context, mediation extras and bid response that loadAd
     * reads.
     */
    private final PAGMAppOpenAdConfiguration mConfiguration;
    /**
     * Receives the load outcome: the early validation failures, onError and onAdLoaded all report
     * to it.
     */
    private final PAGMAdLoadCallback<PAGMAppOpenAd> mCallback;
    /**
     * Set only in onAdLoaded, so it stays null until a load succeeds.
     */
    private SplashAd mSplashAd;

    public BigoAppOpenAd(PAGMAppOpenAdConfiguration mConfiguration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = callback;
    }

    /**
     * The checks run in order, so a request with an empty slot id and no context reports adapter
     * error 103, not 102. Each failure returns before any SDK request is built.
     */
    public void loadAd() {
        String slotId = mConfiguration.getServerParameters().getString("adn_slot_id");
        Context context = mConfiguration.getContext();

        if (TextUtils.isEmpty(slotId)) {
            PAGMErrorModel error = BigoAdapterUtils.getAdapterError(103);
            mCallback.onFailure(error);
            return;
        }

        if (context == null) {
            PAGMErrorModel error = BigoAdapterUtils.getAdapterError(102);
            mCallback.onFailure(error);
            return;
        }

        // Both values come from the mediation extras, and both must be non-null for either to be
        // attached, so supplying only the app name sends neither.
        Integer logoId = BigoAdapterUtils.getAppLogoId(mConfiguration.getMediationExtras());
        String appName = BigoAdapterUtils.getAppName(mConfiguration.getMediationExtras());

        SplashAdRequest.Builder builder = new SplashAdRequest.Builder().withSlotId(slotId);
        if (logoId != null && appName != null) {
            builder.withSlotId(slotId).withAppLogo(logoId).withAppName(appName);
        }
        // Only a non-empty bid response is attached; otherwise the request carries just the slot
        // id and any branding.
        if (!TextUtils.isEmpty(mConfiguration.getBidResponse())) {
            builder.withBid(mConfiguration.getBidResponse());
        }
        // The loader is given this object as its listener, so the load finishes asynchronously in
        // onAdLoaded or onError.
        new SplashAdLoader.Builder()
                .withAdLoadListener(this)
                .withExt(BigoAdapterUtils.createPangleMediationInfo())
                .build()
                .loadAd((SplashAdRequest) builder.build());
    }

    @Override
    public void showAd(Activity activity, Map<String, Object> map) {
        mSplashAd.show();
    }

    /**
     * SDK load failures are turned into an error model from the SDK code and message and sent to
     * the load callback.
     */
    @Override
    public void onError(AdError adError) {
        PAGMErrorModel error = new PAGMErrorModel(adError.getCode(), adError.getMessage());
        mCallback.onFailure(error);
    }

    /**
     * The listener is attached before onSuccess so that events raised after the caller shows the
     * ad are already routed.
     */
    @Override
    public void onAdLoaded(SplashAd ad) {
        mSplashAd = ad;
        registerListener(ad);
        mCallback.onSuccess(this);
    }

    private void registerListener(SplashAd ad) {
        ad.setAdInteractionListener(new SplashAdInteractionListener() {
            // One listener is created per loaded ad, so this flag guards the dismissal of that ad
            // alone.
            private boolean dismissed;

            @Override
            public void onAdOpened() {

            }

            // Close goes through the skip path so that it shares the single-dismissal guard.
            @Override
            public void onAdClosed() {
                onAdSkipped();
            }

            // The inherited show callback may be unset, so every forward checks it first.
            @Override
            public void onAdClicked() {
                if (pagmAppOpenAdCallback != null) pagmAppOpenAdCallback.onAdClicked();
            }

            // Each impression reports a show and then a revenue event with no revenue payload.
            @Override
            public void onAdImpression() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdShowed();
                    pagmAppOpenAdCallback.onAdReturnRevenue(null);
                }
            }

            // Dismissal is reported once, on whichever of skip, finish or close comes first.
            @Override
            public void onAdSkipped() {
                if (pagmAppOpenAdCallback != null && !dismissed) {
                    dismissed = true;
                    pagmAppOpenAdCallback.onAdDismissed();
                }
            }

            // Finish also goes through onAdSkipped. For example, finish followed by close produces
            // one onAdDismissed, because the first call sets the flag.
            @Override
            public void onAdFinished() {
                onAdSkipped();
            }

            // Errors raised after loading go to onAdShowFailed on the show callback, not to the
            // load callback.
            @Override
            public void onAdError(AdError adError) {
                if (pagmAppOpenAdCallback != null) {
                    PAGMErrorModel error = new PAGMErrorModel(adError.getCode(), adError.getMessage());
                    pagmAppOpenAdCallback.onAdShowFailed(error);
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
        if (mSplashAd != null && mSplashAd.isExpired()) {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        } else {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;
        }
    }
}
