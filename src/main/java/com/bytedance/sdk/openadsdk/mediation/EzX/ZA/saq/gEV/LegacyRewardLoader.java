/*
 * Follows the same flow as LegacyAppOpenLoader, for rewarded ads. Once InitManager calls back
 * ready, fill builds a PAGRewardedRequest, an engine AdLoader with RewardAdStrategy loads it with
 * ad type 7, and the outcome reaches the load listener through UiThreadExecutor. show marks the
 * PAGMRewardAd's result shown, discards it from AdCacheManager, and shows the ad with the show
 * listener as its callback. There are no per-load extras, no timeout step and no isReadyToShow
 * here.
 */
package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX.LegacyAdRequest;
import com.bytedance.sdk.openadsdk.mediation.EzX.LegacyLoadError;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.base.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.core.source.loader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.init.InitManager;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.RewardAdStrategy;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.isa.thread.UiThreadExecutor;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads a legacy rewarded ad through the mediation's waterfall once init is ready, and shows it
 * once through the network's rewarded ad.
 */
public class LegacyRewardLoader implements AdLoader {
    private final Context context;
    private final String slotId;
    /**
     * The first show call sets this even when that call fails, so each instance gets one attempt.
     */
    private final AtomicBoolean shown = new AtomicBoolean(false);
    /**
     * volatile so that the loader assigned in the init callback is seen by callers on other
     * threads; it is null until then.
     */
    private volatile com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader loader;
    /**
     * Read during show, where it becomes the ad's callback, so it has to be set first.
     */
    private LegacyRewardShowListener listener;

    public LegacyRewardLoader(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void load(final LegacyAdRequest request, final LegacyRewardLoadListener loadListener) {
        InitManager.getInstance().addInitCallback(new AdLoadCallback() {
            @Override
            public void onReady() {
                AdLoadRequest adRequest = new AdLoadRequest(request.fill(new PAGRewardedRequest(), context), slotId, 7);
                // Each load swaps in a new engine loader, so getResult and show no longer see the
                // previous load's result.
                loader = new com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader(new RewardAdStrategy(), adRequest);
                loader.load(new com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader.AdLoaderListener() {
                    @Override
                    public void onLoadSuccess() {
                        // Posted through UiThreadExecutor instead of running on the engine's
                        // calling thread.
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

    public void setShowListener(LegacyRewardShowListener listener) {
        this.listener = listener;
    }

    /**
     * Shows once; a second show, or one with no rewarded ad loaded, fails through the listener.
     */
    public void show(Activity activity, Map<String, Object> extras) {
        AdResult result = getResult();
        // Claiming the flag first means a show before loading fails with 40052 and also makes
        // every later call fail with 41008.
        if (!shown.compareAndSet(false, true)) {
            fail(41008);
            return;
        }
        if (result == null || !(result.getAd() instanceof PAGMRewardAd)) {
            fail(40052);
            return;
        }
        // The result is discarded from AdCacheManager before showAd, whether or not the show then
        // succeeds.
        result.markShown(true);
        AdCacheManager.getInstance().discardAd(result);
        PAGMRewardAd ad = (PAGMRewardAd) result.getAd();
        ad.pagmRewardAdCallback = listener;
        ad.showAd(activity, extras);
    }

    private void fail(int code) {
        if (listener != null) {
            // The code's message comes from messageFor; without a listener, the failure goes
            // nowhere.
            listener.onAdShowFailed(new PAGMErrorModel(code, MediationLoadError.messageFor(code)));
        }
    }

    public Map<String, Object> getExtraInfoMap() {
        return loader == null ? null : loader.getExtraInfoMap();
    }

    public boolean isReady() {
        // False before init creates the loader; after that, the engine decides, regardless of the
        // shown flag.
        return loader != null && loader.isReady();
    }

    @Override
    public AdResult getResult() {
        return loader == null ? null : loader.getAdResult();
    }
}
