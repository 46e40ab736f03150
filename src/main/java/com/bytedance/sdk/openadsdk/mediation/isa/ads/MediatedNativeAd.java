/*
 * Wraps a mediated native ad behind the PAGNativeAd API. loadAd waits for InitManager, then builds
 * the request and an AdLoader with the native strategy, and posts the result to the captured
 * listener on the UI thread. The view-binder overload of registerViewForInteraction does the
 * showing. It takes the loaded AdResult and checks its type, attaches a callback that reports and
 * forwards show, click and revenue events, then converts the public binder into the adapter's
 * binder and registers the views. getNativeAdData and the extra-info getters read from the same
 * AdLoader. Unlike the app-open wrapper, there is no static map, so a loaded ad is reachable only
 * through the onAdLoaded argument.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.ads;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGViewBinder;
import com.bytedance.sdk.openadsdk.mediation.base.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.runtime.tracking.AdEventTracker;
import com.bytedance.sdk.openadsdk.mediation.runtime.MediationContextProvider;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.NativeAdWrapper;
import com.bytedance.sdk.openadsdk.mediation.isa.init.InitManager;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.isa.thread.UiThreadExecutor;
import com.bytedance.sdk.openadsdk.mediation.isa.config.AdEventHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.NativeAdStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a mediated native ad. Loading waits for InitManager. Only the first
 * registerViewForInteraction goes through, unless the adapter threw in it. Show and click events are reported as first or repeat.
 */
public class MediatedNativeAd extends PAGNativeAd {
    /**
     * adLoader and adConfig are null until init is ready. Methods that dereference them need
     * loadAd's callback to have run.
     */
    private AdLoader adLoader;
    private AdLoadRequest adConfig;
    private AdRevenueInfo revenueInfo;

    /**
     * This is set only when registration gets past the result and type checks. unregisterView does
     * nothing until then.
     */
    private PAGMNativeAd mediaAd;

    /**
     * Gate for registration: it is set by the first call and cleared only when the adapter throws
     * while registering views.
     */
    private final AtomicBoolean displayed = new AtomicBoolean(false);
    /**
     * The first onAdShowed is reported as a first show and tracked with AdEventTracker. Later ones
     * are reported as repeats without tracking.
     */
    private final AtomicBoolean shownOnce = new AtomicBoolean(false);
    /**
     * The first click is reported with the repeat flag false, and every later click with true.
     */
    private final AtomicBoolean clickedOnce = new AtomicBoolean(false);

    public MediatedNativeAd() {
    }

    @Override
    public void loss(Double winnerEcpm, String adnName, String adnSlotId) {

    }

    @Override
    public void win(Double winnerEcpm) {

    }

    /**
     * The listener is never stored in a field, and only the closures below use it.
     */
    public void loadAd(PAGNativeRequest request, String adId, PAGNativeAdLoadListener listener) {
        InitManager.getInstance().addInitCallback(new AdLoadCallback() {

            @Override
            public void onReady() {
                // Both objects are created inside the init callback. A load started before init
                // does not use the loader until InitManager calls onReady.
                adConfig = new AdLoadRequest(request, adId, 5);
                adLoader = new AdLoader(new NativeAdStrategy(), adConfig);

                adLoader.load(new AdLoader.AdLoaderListener() {
                    @Override
                    public void onLoadFailed(MediationLoadError error) {
                        if (listener != null) {
                            UiThreadExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is captured and cannot change, so the null
                                    // check before posting is enough here.
                                    listener.onError(error.code, error.message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        if (listener != null) {
                            UiThreadExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener receives this wrapper, not the adapter's native
                                    // ad.
                                    listener.onAdLoaded(MediatedNativeAd.this);
                                }
                            });
                        }
                    }
                });
            }

        });
    }

    /**
     * This overload has an empty body. Only the PAGViewBinder overload registers views and
     * installs callbacks.
     */
    @Override
    public void registerViewForInteraction(ViewGroup adContainerView, List<View> clickViews, List<View> creativeViews, View logoView, PAGNativeAdInteractionListener interactionListener) {

    }

    @Override
    public void registerViewForInteraction(PAGViewBinder viewBinder, List<View> creativeViews, final PAGNativeAdInteractionCallback interactionCallback) {
        // A repeated call is reported twice, as a repeated show and as a show failure, and gets
        // 41008 back.
        if (!displayed.compareAndSet(false, true)) {
            // Reentrant call prevented; report repeated show
            AdEventHelper.reportRepeatedShow(adConfig);
            AdEventHelper.reportShowFailure(null, adConfig, new MediationLoadError(41008, "Please do not call ad display repeatedly"));
            if(interactionCallback != null) {
                interactionCallback.onAdShowFailed(new PAGErrorModel(41008, "Please do not call ad display repeatedly"));
            }
            return;
        }
        final AdResult adResult = adLoader.getAdResult();
        // With no result, this fails with 40052, nothing is reported, and displayed stays true.
        if (adResult == null) {
            if(interactionCallback != null) {
                interactionCallback.onAdShowFailed(new PAGErrorModel(40052, MediationLoadError.messageFor(40052)));
            }
            return;
        }

        PAGMBaseAd ad = adResult.getAd();
        // A null ad also fails this check and produces 41009.
        if(!(ad instanceof PAGMNativeAd)) {
            AdEventHelper.reportShowFailure(null, adConfig, new MediationLoadError(41009, "advertising failed, wrong ad type"));
            if(interactionCallback != null) {
                interactionCallback.onAdShowFailed(new PAGErrorModel(41009, "advertising failed, wrong ad type"));
            }
            return;
        }
        // The result leaves AdCacheManager before registration. onAdShowed later passes it to
        // preloadAd.
        AdCacheManager.getInstance().discardAd(adResult);
        AdEventHelper.reportAdPrepared(adResult, adConfig, false);

        mediaAd = (PAGMNativeAd) ad;
        // The callback is installed before registerViewForInteraction, so events fired during
        // registration reach it.
        mediaAd.pagmNativeAdCallback = new PAGMNativeAdCallback() {
            @Override
            public void onAdShowed() {
                adResult.markShown(true);
                if(shownOnce.compareAndSet(false, true)) {
                    AdEventHelper.reportAdShown(adResult, adConfig, false);
                    AdEventTracker.getInstance().trackAdShow(adConfig.getPlacementId());
                    AdEventTracker.getInstance().trackAdDisplay(adConfig.getPlacementId());
                } else {
                    AdEventHelper.reportAdShown(adResult, adConfig, true);
                }
                if(interactionCallback != null) {
                    interactionCallback.onAdShowed();
                }
                // In this class the show event only calls AdCacheManager.preloadAd; no
                // PreloadManager call is made.
                AdCacheManager.getInstance().preloadAd(adResult);
            }

            @Override
            public void onAdClicked() {
                if(clickedOnce.compareAndSet(false, true)) {
                    AdEventHelper.reportAdClicked(adResult, adConfig, false);
                } else {
                    AdEventHelper.reportAdClicked(adResult, adConfig, true);
                }
                if(interactionCallback != null) {
                    interactionCallback.onAdClicked();
                }
            }

            // Dismissal is only forwarded; it triggers no preload or reporting.
            @Override
            public void onAdDismissed() {
                if(interactionCallback != null) {
                    interactionCallback.onAdDismissed();
                }
            }

            // An adapter show failure is only forwarded to the callback. It is not reported
            // through AdEventHelper, and displayed stays set.
            @Override
            public void onAdShowFailed(PAGMErrorModel error) {
                if(interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(error.getErrorCode(), error.getErrorMessage()));
                }
            }

            @Override
            public void onAdReturnRevenue(HashMap<String, String> extras) {
                // setExtras runs before getShowEcpm, so each revenue callback carries the eCPM for
                // its own extras.
                if(revenueInfo == null) {
                    revenueInfo = new AdRevenueInfo(adLoader, "Native");
                }
                revenueInfo.setExtras(extras);

                if(interactionCallback != null) {
                    interactionCallback.onAdReturnRevenue(revenueInfo.getShowEcpm());
                }
            }
        };

        // The result is bound to revenueInfo before registration, so later revenue events and
        // getPAGRevenueInfo refer to the registered ad.
        if(revenueInfo == null) {
            revenueInfo = new AdRevenueInfo(adLoader, "Native");
        }
        revenueInfo.setAdResult(adResult);
        // ad show tracking
        AdEventTracker.getInstance().trackAdShow(adConfig.getPlacementId());
        // If the adapter throws, it is reported and told to the caller's callback, and the views
        // may be registered again.
        try{
            // A null viewBinder becomes a null PAGMViewBinder and is passed to the adapter as is.
            mediaAd.registerViewForInteraction(toMediaViewBinder(viewBinder), creativeViews);
        } catch (Throwable e) {
            AdEventHelper.reportAdShowFailed(adResult, adConfig, new MediationLoadError(41011, MediationLoadError.messageFor(41011)));
            displayed.set(false);
            if(interactionCallback != null) {
                interactionCallback.onAdShowFailed(new PAGErrorModel(41011, MediationLoadError.messageFor(41011)));
            }
        }
    }

    @Override
    public void showPrivacyActivity() {

    }

    @Override
    public void unregisterView() {
        // This is forwarded only if a registration set mediaAd. Otherwise it does nothing.
        if(mediaAd != null) {
            mediaAd.unregisterView();
        }
    }

    @Override
    public PAGNativeAdData getNativeAdData() {
        // This dereferences adLoader, so it needs init to have run. A new wrapper is built on each
        // call.
        return new NativeAdWrapper(
                MediationContextProvider.getContext(),
                adLoader.getNativeAd()
        );
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // This returns null until init has created the loader.
        if (adLoader != null) {
            return adLoader.getExtraInfoMap();
        }
        return null;
    }

    @Override
    public Object getExtraInfo(String key) {
        Map<String, Object> map = getMediaExtraInfo();
        if(map != null) {
            return map.get(key);
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // This is false before init; a loaded ad needs the loader to report ready.
        return adLoader != null && adLoader.isReady();
    }

    @Override
    public PAGRevenueInfo getPAGRevenueInfo() {
        // If called before init, the AdRevenueInfo is built with a null adLoader.
        if(revenueInfo == null) {
            revenueInfo = new AdRevenueInfo(adLoader, "Native");
        }
        return revenueInfo;
    }

    /**
     * Returns null for a null binder. Otherwise each public binder field is copied into the
     * matching PAGMViewBinder builder setter, with the container view group as the builder's root
     * and extras added last.
     */
    private static PAGMViewBinder toMediaViewBinder(PAGViewBinder viewBinder) {
        if (viewBinder == null) {
            return null;
        }
        PAGMViewBinder.Builder builder = new PAGMViewBinder.Builder(viewBinder.containerViewGroup)
                .titleId(viewBinder.titleTextView)
                .callToActionId(viewBinder.callToActionButtonView)
                .descriptionTextId(viewBinder.descriptionTextView)
                .mediaViewIdId(viewBinder.mediaContentViewGroup)
                .iconImageId(viewBinder.iconImageView)
                .logoLayoutId(viewBinder.logoViewGroup)
                .dislikeViewId(viewBinder.dislikeView)
                .addExtras(viewBinder.extras);
        return builder.build();
    }

}
