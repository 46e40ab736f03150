/*
 * Wraps a mediated app-open ad behind the PAGAppOpenAd API. loadAd does nothing until InitManager
 * reports ready; then it builds the request and an AdLoader, maps the listener to this ad, and
 * posts the load result to the listener on the UI thread. show takes the loader's AdResult and
 * checks it, attaches an adapter callback, and calls the adapter's showAd. That callback reports
 * show and click events and relays them to both the interaction listener and the interaction
 * callback. getReadyAd lets a caller get a loaded ad back from its load listener through the
 * static map.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.base.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.runtime.tracking.AdEventTracker;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdCallback;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.isa.init.InitManager;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.PreloadManager;
import com.bytedance.sdk.openadsdk.mediation.isa.thread.UiThreadExecutor;
import com.bytedance.sdk.openadsdk.mediation.isa.config.AdEventHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.AppOpenAdStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediatedAppOpenAd extends PAGAppOpenAd {
    private AdLoader adLoader;
    private AdLoadRequest adConfig;
    private PAGAppOpenAdLoadListener loadListener;
    private PAGAppOpenAdInteractionListener interactionListener;
    private PAGAppOpenAdInteractionCallback interactionCallback;
    /**
     * Gate for show: the first call sets it, and it is cleared only in the catch around showAd. A
     * later call while it is set is reported as a repeated show and fails with 41008.
     */
    private final AtomicBoolean displayed = new AtomicBoolean(false);
    /**
     * The first onAdShowed is reported as a first show and tracked with AdEventTracker. Every
     * later onAdShowed is reported as a repeat and is not tracked.
     */
    private final AtomicBoolean shownOnce = new AtomicBoolean(false);
    /**
     * The first onAdClicked is reported with the repeat flag false, and each later click with
     * true.
     */
    private final AtomicBoolean clickedOnce = new AtomicBoolean(false);
    /**
     * Created on first need by getPAGRevenueInfo, show or onAdReturnRevenue, whichever runs first.
     * After that all three use the same instance.
     */
    private AdRevenueInfo revenueInfo;

    /**
     * Static and keyed by listener. An entry is added when the load starts and removed by show or a
     * failed load, so loaded ads that are never shown stay mapped. A second load with the same
     * listener replaces the earlier ad.
     */
    private static final java.util.concurrent.ConcurrentHashMap<PAGAppOpenAdLoadListener, MediatedAppOpenAd> adByListener = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The bidding outcome is ignored: win and loss have empty bodies.
     */
    @Override
    public void loss(Double winnerEcpm, String adnName, String adnSlotId) {
    }

    @Override
    public void win(Double winnerEcpm) {
    }

    /**
     * Work is deferred to the init callback, so request, adId and listener are only captured here.
     * adLoader and adConfig stay null until onReady runs.
     */
    public void loadAd(PAGAppOpenRequest request, String adId, PAGAppOpenAdLoadListener listener) {
        InitManager.getInstance().addInitCallback(new AdLoadCallback() {
            @Override
            public void onReady() {
                // loadListener and the map entry are set only once init is ready, the entry after
                // adLoader. Before that, getReadyAd finds nothing for this listener.
                loadListener = listener;
                adConfig = new AdLoadRequest(request, adId, 3);
                adLoader = new AdLoader(new AppOpenAdStrategy(), adConfig);
                adByListener.put(loadListener, MediatedAppOpenAd.this);
                adLoader.load(new AdLoader.AdLoaderListener() {
                    @Override
                    public void onLoadFailed(MediationLoadError error) {
                        // The two-argument remove drops the entry only if it still points to this
                        // ad. An ad loaded later with the same listener keeps its mapping.
                        adByListener.remove(listener, MediatedAppOpenAd.this);
                        if (loadListener != null) {
                            // Results are delivered on the UI thread through UiThreadExecutor, not
                            // on the thread that ran the loader callback.
                            UiThreadExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(loadListener != null){
                                        loadListener.onError(error.code, error.message);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        if (loadListener != null) {
                            UiThreadExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(loadListener != null){
                                        // The listener receives this wrapper, not the adapter's ad
                                        // object.
                                        loadListener.onAdLoaded(MediatedAppOpenAd.this);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setAdInteractionListener(PAGAppOpenAdInteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }


    @Override
    public void setAdInteractionCallback(PAGAppOpenAdInteractionCallback adInteractionCallback) {
        this.interactionCallback = adInteractionCallback;
    }

    @Override
    public void show(Activity activity) {
        show(activity, null);
    }

    /**
     * show relies on adLoader and adConfig, so it needs loadAd's init callback to have run first.
     * Every failure path tells only the interaction callback, never the interaction listener.
     */
    @Override
    public void show(Activity activity, Map<String, Object> extras) {
        // remove from loadListener Map
        if (loadListener != null) {
            // Removal is by key alone. After any show, getReadyAd returns null for this listener.
            adByListener.remove(loadListener);
        }

        // compareAndSet lets one show through. The flag is set before the result checks, so a
        // first show failing them still blocks retries; only a throwing showAd clears it.
        if (!displayed.compareAndSet(false, true)) {
            // Reentrant call prevented; report repeated show
            AdEventHelper.reportRepeatedShow(adConfig);
            // A repeated call produces two events, a repeated-show report and a show-failure
            // report, both with code 41008.
            AdEventHelper.reportShowFailure(null, adConfig, new MediationLoadError(41008, "Please do not call ad display repeatedly"));
            if(interactionCallback != null) {
                PAGErrorModel errorModel = new PAGErrorModel(41008, "Please do not call ad display repeatedly");
                interactionCallback.onAdShowFailed(errorModel);
            }
            return;
        }
        final AdResult adResult = adLoader.getAdResult();
        // A missing result fails with 40052. Nothing is reported through AdEventHelper, and
        // displayed stays true, so retries fail with 41008.
        if (adResult == null) {
            if(interactionCallback != null) {
                interactionCallback.onAdShowFailed(new PAGErrorModel(40052, MediationLoadError.messageFor(40052)));
            }
            return;
        }

        PAGMBaseAd ad = adResult.getAd();
        // instanceof is false for a null ad too, so a result without an ad fails here with 41009.
        if(!(ad instanceof PAGMAppOpenAd)) {
            AdEventHelper.reportShowFailure(null, adConfig, new MediationLoadError(41009, "advertising failed, wrong ad type"));
            if(interactionCallback != null) {
                interactionCallback.onAdShowFailed(new PAGErrorModel(41009, "advertising failed, wrong ad type"));
            }
            return;
        }
        // The caller's extras are stored on the result and also passed to showAd below.
        adResult.setExtras(extras);

        // The result is dropped from AdCacheManager before showing. onAdShowed later passes the
        // same result to preloadAd.
        AdCacheManager.getInstance().discardAd(adResult);
        AdEventHelper.reportAdPrepared(adResult, adConfig, false);

        final PAGMAppOpenAd pagmAppOpenAd = (PAGMAppOpenAd) ad;
        // The callback is assigned before showAd, so events the adapter raises during showAd
        // already reach it.
        pagmAppOpenAd.pagmAppOpenAdCallback = new PAGMAppOpenAdCallback() {
            @Override
            public void onAdShowed() {
                // markShown runs on every onAdShowed, not only the first.
                adResult.markShown(true);
                if(shownOnce.compareAndSet(false, true)) {
                    AdEventHelper.reportAdShown(adResult, adConfig, false);
                    AdEventTracker.getInstance().trackAdShow(adConfig.getPlacementId());
                    AdEventTracker.getInstance().trackAdDisplay(adConfig.getPlacementId());
                } else {
                    AdEventHelper.reportAdShown(adResult, adConfig, true);
                }
                if (interactionListener != null) {
                    interactionListener.onAdShowed();
                }
                if (interactionCallback != null) {
                    interactionCallback.onAdShowed();
                }
                // Each show event starts cache and listen-based preloading from this result.
                AdCacheManager.getInstance().preloadAd(adResult);
                PreloadManager.getInstance().preloadOnListen(adResult);
            }

            @Override
            public void onAdClicked() {
                if(clickedOnce.compareAndSet(false, true)) {
                    AdEventHelper.reportAdClicked(adResult, adConfig, false);
                } else {
                    AdEventHelper.reportAdClicked(adResult, adConfig, true);
                }
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
                if (interactionCallback != null) {
                    interactionCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                if (interactionListener != null) {
                    interactionListener.onAdDismissed();
                }
                if (interactionCallback != null) {
                    interactionCallback.onAdDismissed();
                }
                // Dismissal triggers preloadOnReady. It runs after both interaction hooks.
                PreloadManager.getInstance().preloadOnReady(adResult);
            }

            @Override
            public void onAdShowFailed(PAGMErrorModel error) {
                // An adapter show failure is reported and forwarded, but displayed stays set, so
                // show cannot be retried.
                AdEventHelper.reportAdShowFailed(adResult, adConfig, new MediationLoadError(error.getErrorCode(), error.getErrorMessage()));
                if (interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(error.getErrorCode(), error.getErrorMessage()));
                }
            }

            @Override
            public void onAdReturnRevenue(HashMap<String, String> extras) {
                // setExtras runs before getShowEcpm, so the eCPM passed to the callback reflects
                // this event's extras.
                if(revenueInfo == null) {
                    revenueInfo = new AdRevenueInfo(adLoader, "AppOpenAd");
                }
                revenueInfo.setExtras(extras);
                if (interactionCallback != null) {
                    interactionCallback.onAdReturnRevenue(revenueInfo.getShowEcpm());
                }
            }
        };

        if(revenueInfo == null) {
            revenueInfo = new AdRevenueInfo(adLoader, "AppOpenAd");
        }
        // The result is bound to revenueInfo before showAd, so revenue events and
        // getPAGRevenueInfo refer to the ad being shown.
        revenueInfo.setAdResult(adResult);
        try {
            pagmAppOpenAd.showAd(activity, extras);
        } catch (Throwable e) {
            // A throwing showAd is reported and told to the interaction callback, and the ad may
            // be shown again.
            AdEventHelper.reportAdShowFailed(adResult, adConfig, new MediationLoadError(41011, MediationLoadError.messageFor(41011)));
            displayed.set(false);
            if (interactionCallback != null) {
                interactionCallback.onAdShowFailed(new PAGErrorModel(41011, MediationLoadError.messageFor(41011)));
            }
        }

        // This runs after showAd whether or not it threw, but never on the early-return paths
        // above.
        PreloadManager.getInstance().preloadOnShow(adResult);
    }

    /**
     * Returns null for a null listener, for no mapping, or when the mapped ad is not ready. A
     * mapping exists only after init is ready, because the map entry is added after adLoader is
     * set.
     */
    public static PAGAppOpenAd getReadyAd(PAGAppOpenAdLoadListener listener) {
        if (listener != null) {
            MediatedAppOpenAd ad = adByListener.get(listener);
            if (ad != null) {
                if (ad.reportReadiness()) {
                    return ad;
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Before init completes adLoader is null, and this returns null.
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
        // This returns false before init, and it reports nothing, unlike reportReadiness.
        return this.adLoader != null && this.adLoader.isReady();
    }

    /**
     * This dereferences adLoader and adConfig, so it must run after onReady. getReadyAd meets this
     * through the order in which onReady fills the map.
     */
    public boolean reportReadiness() {
        boolean ready = this.adLoader.isReady();
        AdEventHelper.reportReadiness(this.adConfig.getStartTime(), this.adConfig, ready, this.adConfig.getTimeout2());
        return ready;
    }

    @Override
    public PAGRevenueInfo getPAGRevenueInfo() {
        // If this is called before init, the AdRevenueInfo is built with a null adLoader.
        if(revenueInfo == null) {
            revenueInfo = new AdRevenueInfo(adLoader, "AppOpenAd");
        }
        return revenueInfo;
    }
}
