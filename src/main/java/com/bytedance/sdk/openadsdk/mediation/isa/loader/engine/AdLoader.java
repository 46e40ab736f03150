/*
 * Loads one placement's ad and keeps it for the caller. load first asks PreloadManager for a
 * cached ad of the placement and, if there is one, wraps it for this request. Otherwise it sorts
 * the plan's slots and hands them to an AdWaterfall. A slot the waterfall picks is loaded through
 * the AdapterLoader strategy; if it fails, that slot is dropped and a new waterfall runs over the
 * rest. The won ad is stored in adResult before the listener hears of success, and the getters
 * read that field from any thread.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.loader.engine;

import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.core.source.loader.LoadedAd;
import com.bytedance.sdk.openadsdk.mediation.isa.config.AdEventHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoadListener;
import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.load.preload.PreloadedAd;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadConfigBuilder;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.PreloadManager;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdSlotConfig;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdWaterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loads one placement: a preloaded ad of the placement is served first; else the plan's slots
 * run as a waterfall in load order, a failed slot giving way to the rest, until an ad is won.
 */
public class AdLoader implements com.bytedance.sdk.openadsdk.mediation.core.source.loader.AdLoader {

    public interface AdLoaderListener {
        void onLoadSuccess();

        void onLoadFailed(MediationLoadError error);
    }

    private final AdapterLoader strategy;
    private final AdLoadRequest request;
    /**
     * Written by load callbacks and read by the getters, which may run on other threads; volatile
     * so a reader sees the latest result. Null until a load succeeds.
     */
    private volatile AdResult adResult;

    public AdLoader(AdapterLoader strategy, AdLoadRequest request) {
        this.strategy = strategy;
        this.request = request;
    }

    public void load(AdLoaderListener listener) {
        // A non-null return is served at once, and no slot is loaded for this request.
        PreloadedAd preloaded = PreloadManager.getInstance().pollFromCache(request.getPlacementId());
        if (preloaded != null) {
            request.reuseFrom(preloaded.getResult().getRequest());
            // The new result has the preloaded result as its source, so its ad comes from there,
            // while its cost is measured from this request's start time.
            adResult = new AdResult(request, preloaded.getResult().getSlot(), preloaded.getResult());
            listener.onLoadSuccess();
            return;
        }
        // Sorting works on a copy so the plan's own list is left as it is; the order comes from
        // AdSlotConfig's natural ordering.
        List<AdSlotConfig> slots = new ArrayList<>(request.getAdapter().getSlotConfigs());
        Collections.sort(slots);
        loadNext(slots, false, listener);
    }

    private void loadNext(final List<AdSlotConfig> slots, final boolean tried, final AdLoaderListener listener) {
        AdWaterfall waterfall = new AdWaterfall();
        for (AdSlotConfig slot : slots) {
            waterfall.addSlot(slot);
        }
        waterfall.loadAds(request, new AdWaterfall.WaterfallCallback() {
            @Override
            public void onNoAd() {
                // 40053 when the first waterfall finds nothing, 40054 once at least one slot has
                // failed and the run over the remaining slots finds nothing.
                int code = tried ? 40054 : 40053;
                listener.onLoadFailed(new MediationLoadError(code, MediationLoadError.messageFor(code)));
            }

            @Override
            public void onAdFound(final AdSlotConfig slot, boolean bottom) {
                AdEventHelper.report(request, slot, 1, 1);
                strategy.load(new LoadConfigBuilder(request, slot).build(request.getExtraInfo()), new AdapterLoadListener() {
                    @Override
                    public void onLoadSuccess(com.bytedance.sdk.openadsdk.mediation.isa.model.LoadedAd ad) {
                        // The cast needs the strategy to report an AdResult. adResult is set
                        // before the listener runs, so a listener that reads getAdResult sees the
                        // new ad.
                        adResult = (AdResult) ad;
                        AdEventHelper.report(request, adResult, adResult.getCost(), 1);
                        listener.onLoadSuccess();
                    }

                    @Override
                    public void onLoadFail(com.bytedance.sdk.openadsdk.mediation.error.MediationLoadError error) {
                        AdEventHelper.reportError(error, request, slot, 0L);
                        // The failed slot is removed from a copy, so the list this waterfall used
                        // stays unchanged; the rest then run as a new waterfall with tried set to
                        // true.
                        List<AdSlotConfig> rest = new ArrayList<>(slots);
                        rest.remove(slot);
                        loadNext(rest, true, listener);
                    }
                });
            }

            @Override
            public void onAdSelected(AdResult result) {
                adResult = result;
                listener.onLoadSuccess();
            }
        });
    }

    public AdResult getAdResult() {
        return adResult;
    }

    @Override
    public AdResult getResult() {
        return adResult;
    }

    public LoadedAd getNativeAd() {
        return adResult;
    }

    /**
     * The field is read once, so the null check and isValid apply to the same result even if
     * another load replaces it meanwhile.
     */
    public boolean isReady() {
        AdResult result = adResult;
        return result != null && result.isValid();
    }

    public Map<String, Object> getExtraInfoMap() {
        AdResult result = adResult;
        return result == null || result.getAd() == null ? null : result.getAd().getMediaExtraInfo();
    }
}
