/*
 * Loads an interstitial through the mediation waterfall once SDK init reports ready, then shows
 * the loaded network ad a single time. loadAd creates the request and AdLoader inside the
 * init-ready callback, so adConfig and adLoader stay null until then, and an earlier show fails
 * with 40052. show claims the one-time display flag and attaches a callback to the network ad.
 * That callback reports events, forwards them to the app's interaction callback and triggers
 * preloads. show then calls the network's showAd. Revenue info is created lazily and shared by
 * show and the revenue callback.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdCallback;
import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.base.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.isa.config.AdEventHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.init.InitManager;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.InterstitialAdStrategy;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.PreloadManager;
import com.bytedance.sdk.openadsdk.mediation.isa.thread.UiThreadExecutor;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.runtime.tracking.AdEventTracker;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A mediated interstitial, as {@link MediatedAppOpenAd} is for app-open: loads through the
 * waterfall once init is ready, shows once through the network's interstitial.
 */
public class MediatedInterstitialAd extends PAGInterstitialAd {
    /**
     * Set only inside the init-ready callback of loadAd and null before it; isReady and show both
     * check for that.
     */
    private AdLoader adLoader;
    private AdLoadRequest adConfig;
    private PAGInterstitialAdInteractionCallback interactionCallback;
    /**
     * Claimed by the first show call, so any later call is rejected as a repeat.
     */
    private final AtomicBoolean displayed = new AtomicBoolean(false);
    /**
     * shownOnce and clickedOnce record whether the network already reported a show or a click, so
     * later reports go out flagged as repeats.
     */
    private final AtomicBoolean shownOnce = new AtomicBoolean(false);
    private final AtomicBoolean clickedOnce = new AtomicBoolean(false);
    private AdRevenueInfo revenueInfo;

    public void loadAd(final PAGInterstitialRequest request, final String adId, final PAGInterstitialAdLoadListener listener) {
        InitManager.getInstance().addInitCallback(new AdLoadCallback() {
            @Override
            public void onReady() {
                adConfig = new AdLoadRequest(request, adId, 8);
                adLoader = new AdLoader(new InterstitialAdStrategy(), adConfig);
                adLoader.load(new AdLoader.AdLoaderListener() {
                    @Override
                    public void onLoadFailed(final MediationLoadError error) {
                        // App listener calls are posted so they run on the UI thread, whatever
                        // thread the loader answers on.
                        UiThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(error.code, error.message);
                            }
                        });
                    }

                    @Override
                    public void onLoadSuccess() {
                        UiThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdLoaded(MediatedInterstitialAd.this);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback callback) {
        this.interactionCallback = callback;
    }

    @Override
    public void show(Activity activity) {
        // compareAndSet lets only the first show call proceed, even when calls are concurrent. A
        // second call reports a repeated show when a request exists, then fails with 41008 without
        // touching the ad.
        if (!displayed.compareAndSet(false, true)) {
            if (adConfig != null) {
                AdEventHelper.reportRepeatedShow(adConfig);
            }
            showFailed(null, 41008);
            return;
        }
        // A null loader and a null result both end in 40052.
        final AdResult adResult = adLoader == null ? null : adLoader.getAdResult();
        if (adResult == null) {
            showFailed(null, 40052);
            return;
        }
        // The loaded ad must be the adapter interstitial type; any other kind fails with 41009 and
        // is reported with its result.
        if (!(adResult.getAd() instanceof PAGMInterstitialAd)) {
            showFailed(adResult, 41009);
            return;
        }
        // The result is discarded from the shared ad cache before the network show starts.
        AdCacheManager.getInstance().discardAd(adResult);
        AdEventHelper.reportAdPrepared(adResult, adConfig, false);
        // Called for its side effect: it makes sure revenueInfo is non-null for setAdResult and
        // for the revenue callback below.
        getPAGRevenueInfo();
        revenueInfo.setAdResult(adResult);
        PAGMInterstitialAd ad = (PAGMInterstitialAd) adResult.getAd();
        // The callback is set before showAd, so events raised during the show call already reach
        // it.
        ad.pagmInterstitialAdCallback = new PAGMInterstitialAdCallback() {
            @Override
            public void onAdShowed() {
                adResult.markShown(true);
                // The network can report onAdShowed more than once. Only the first report counts
                // against pacing and show limits and is tracked; later ones are flagged as
                // repeats.
                boolean repeat = !shownOnce.compareAndSet(false, true);
                AdEventHelper.reportAdShown(adResult, adConfig, repeat);
                if (!repeat) {
                    AdEventTracker.getInstance().trackAdShow(adConfig.getPlacementId());
                }
                if (interactionCallback != null) {
                    interactionCallback.onAdShowed();
                }
                PreloadManager.getInstance().preloadOnListen(adResult);
            }

            @Override
            public void onAdClicked() {
                AdEventHelper.reportAdClicked(adResult, adConfig, !clickedOnce.compareAndSet(false, true));
                if (interactionCallback != null) {
                    interactionCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                if (interactionCallback != null) {
                    interactionCallback.onAdDismissed();
                }
                PreloadManager.getInstance().preloadOnReady(adResult);
            }

            @Override
            public void onAdShowFailed(PAGMErrorModel error) {
                AdEventHelper.reportAdShowFailed(adResult, adConfig, new MediationLoadError(error.getErrorCode(), error.getErrorMessage()));
                if (interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(error.getErrorCode(), error.getErrorMessage()));
                }
            }

            @Override
            public void onAdReturnRevenue(HashMap<String, String> extras) {
                // The network's revenue extras are stored on the shared revenue info before the
                // eCPM is read back from it.
                revenueInfo.setExtras(extras);
                if (interactionCallback != null) {
                    interactionCallback.onAdReturnRevenue(revenueInfo.getShowEcpm());
                }
            }
        };
        try {
            ad.showAd(activity, null);
        } catch (Throwable e) {
            // A throw from the network's showAd is recorded as a 41011 show failure and not
            // rethrown.
            AdEventHelper.reportAdShowFailed(adResult, adConfig, new MediationLoadError(41011, MediationLoadError.messageFor(41011)));
        }
        // The preload tied to the show call runs after showAd returns, whether or not it threw.
        PreloadManager.getInstance().preloadOnShow(adResult);
    }

    /**
     * The failure is reported only when a request exists, because the event data is built from it.
     * The app callback is notified if one is set. adResult may be null.
     */
    private void showFailed(AdResult adResult, int code) {
        MediationLoadError error = new MediationLoadError(code, MediationLoadError.messageFor(code));
        if (adConfig != null) {
            AdEventHelper.reportShowFailure(adResult, adConfig, error);
        }
        if (interactionCallback != null) {
            interactionCallback.onAdShowFailed(new PAGErrorModel(code, error.message));
        }
    }

    @Override
    public boolean isReady() {
        // False until init is ready and the loader exists.
        return adLoader != null && adLoader.isReady();
    }

    @Override
    public PAGRevenueInfo getPAGRevenueInfo() {
        // Created once and then reused, so show and the revenue callback work on the same
        // instance.
        if (revenueInfo == null) {
            revenueInfo = new AdRevenueInfo(adLoader, "Interstitial");
        }
        return revenueInfo;
    }
}
