/*
 * Defers all loading until InitManager calls back ready. It then fills a PAGAppOpenRequest from
 * the legacy request, runs it through an engine AdLoader with AppOpenAdStrategy, and posts success
 * or a LegacyLoadError to the load listener through UiThreadExecutor. show takes the engine's
 * AdResult, marks it shown, discards it from AdCacheManager, and shows the PAGMAppOpenAd with the
 * show listener as its callback. Until the init callback creates the engine loader, isReady,
 * getResult and getExtraInfoMap give false or null.
 */
package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX.LegacyAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.EzX.LegacyLoadError;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.base.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.core.source.loader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.init.InitManager;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.AppOpenAdStrategy;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.isa.thread.UiThreadExecutor;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads a legacy app-open ad through the mediation's waterfall once init is ready, and shows it
 * once through the network's app-open ad.
 */
public class LegacyAppOpenLoader implements AdLoader {
    private final Context context;
    private final String slotId;
    /**
     * The first show call claims this flag whether or not the show succeeds, so each instance gets
     * exactly one show attempt.
     */
    private final AtomicBoolean shown = new AtomicBoolean(false);
    /**
     * volatile so that the loader assigned inside the init callback is visible to callers on other
     * threads.
     */
    private volatile com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader loader;
    /**
     * Becomes the ad's callback during show, so it must be set before show to receive that ad's
     * events.
     */
    private LegacyAppOpenShowListener listener;

    public LegacyAppOpenLoader(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    /**
     * @param extraInfo extra info for this load beside the request's, or null
     */
    public void load(final LegacyAppOpenRequest request, final Map<String, Object> extraInfo, final LegacyAppOpenLoadListener loadListener) {
        InitManager.getInstance().addInitCallback(new AdLoadCallback() {
            @Override
            public void onReady() {
                PAGAppOpenRequest appOpenRequest = request.fill(new PAGAppOpenRequest(), context);
                // Copied separately because fill only knows PAGRequest, which has no timeout.
                appOpenRequest.setTimeout(request.getTimeout());
                if (extraInfo != null) {
                    // Per-load extras are added after fill, alongside the request's own extras.
                    appOpenRequest.getExtraInfo().putAll(extraInfo);
                }
                // Ad type 3 pairs with AppOpenAdStrategy here; LegacyRewardLoader pairs 7 with
                // RewardAdStrategy.
                AdLoadRequest adRequest = new AdLoadRequest(appOpenRequest, slotId, 3);
                // Each load replaces the previous engine loader, so getResult and show then see
                // only the newest load.
                loader = new com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader(new AppOpenAdStrategy(), adRequest);
                loader.load(new com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader.AdLoaderListener() {
                    @Override
                    public void onLoadSuccess() {
                        // Both outcomes are posted through UiThreadExecutor rather than run on
                        // whatever thread the engine calls back on.
                        UiThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                loadListener.onLoaded();
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(final MediationLoadError error) {
                        UiThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                loadListener.onError(new LegacyLoadError(error.code, error.message));
                            }
                        });
                    }
                });
            }
        });
    }

    public void setShowListener(LegacyAppOpenShowListener listener) {
        this.listener = listener;
    }

    /**
     * Shows once; a second show, or one with no app-open ad loaded, fails through the listener.
     */
    public void show(Activity activity, Map<String, Object> extras) {
        AdResult result = getResult();
        // The flag is claimed before the result is checked. A show with nothing loaded fails with
        // 40052 and still makes every later call fail with 41008.
        if (!shown.compareAndSet(false, true)) {
            fail(41008);
            return;
        }
        if (result == null || !(result.getAd() instanceof PAGMAppOpenAd)) {
            fail(40052);
            return;
        }
        // The result is marked and discarded from AdCacheManager before showAd runs, even if that
        // show then fails.
        result.markShown(true);
        AdCacheManager.getInstance().discardAd(result);
        PAGMAppOpenAd ad = (PAGMAppOpenAd) result.getAd();
        ad.pagmAppOpenAdCallback = listener;
        ad.showAd(activity, extras);
    }

    private void fail(int code) {
        if (listener != null) {
            // messageFor turns the code into its message; with no listener set, the failure is
            // dropped.
            listener.onAdShowFailed(new PAGMErrorModel(code, MediationLoadError.messageFor(code)));
        }
    }

    public Map<String, Object> getExtraInfoMap() {
        return loader == null ? null : loader.getExtraInfoMap();
    }

    public boolean isReady() {
        return loader != null && loader.isReady();
    }

    /**
     * Ready and not yet shown.
     */
    public boolean isReadyToShow() {
        // Once show has been called this returns false, even if the engine still reports ready.
        return isReady() && !shown.get();
    }

    @Override
    public AdResult getResult() {
        // Null until the init callback has created the engine loader.
        return loader == null ? null : loader.getAdResult();
    }
}
