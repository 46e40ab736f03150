/*
 * Preloads one placement by trying its pre-request-enabled slots one at a time, in their sorted
 * order. Each failure moves on to the next slot, and the first success stores the ad and ends the
 * walk. If no slot fills, or none is enabled, the listener gets 40054.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.load.preload;

import com.bytedance.sdk.openadsdk.mediation.error.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoadListener;
import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.model.AdRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadConfigBuilder;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadedAd;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdSlotConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Preloads one placement: its pre-request slots are tried in load order until one fills.
 */
public class PreloadTask {

    public interface Listener {
        void onFail(MediationLoadError error);

        void onSuccess();
    }

    private final AdapterLoader loader;
    private final AdRequest request;
    /**
     * Volatile so that a reader on another thread sees the ad set by the load callback; it stays
     * null until a slot fills.
     */
    private volatile PreloadedAd preloadedAd;

    public PreloadTask(AdapterLoader loader, AdRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public String getSlotId() {
        return request.getSlotId();
    }

    public PreloadedAd getPreloadedAd() {
        return preloadedAd;
    }

    public void start(Listener listener) {
        // Without a loader no slot is tried, and the listener fails with 40051.
        if (loader == null) {
            listener.onFail(new MediationLoadError(40051, MediationLoadError.getMessage(40051)));
            return;
        }
        List<AdSlotConfig> slots = new ArrayList<>();
        for (AdSlotConfig slot : request.getAdUnitConfig().getSlotConfigs()) {
            if (slot.isPreRequestEnabled()) {
                slots.add(slot);
            }
        }
        // The sort reorders only this copied list, not the placement's own slot list.
        Collections.sort(slots);
        loadNext(slots, 0, listener);
    }

    private void loadNext(final List<AdSlotConfig> slots, final int index, final Listener listener) {
        // Reached at index 0 when no slot is enabled, or after the last slot has failed; with
        // slots A and B both failing, index 2 ends here.
        if (index >= slots.size()) {
            listener.onFail(new MediationLoadError(40054, MediationLoadError.getMessage(40054)));
            return;
        }
        loader.load(new LoadConfigBuilder(request, slots.get(index)).build(request.getExtraInfo()), new AdapterLoadListener() {
            @Override
            public void onLoadSuccess(LoadedAd ad) {
                preloadedAd = new PreloadedAd((AdResult) ad);
                // A success stops the walk, so later slots are not tried.
                listener.onSuccess();
            }

            @Override
            public void onLoadFail(MediationLoadError error) {
                // Each slot's own error is dropped; only the final 40054 reaches the listener.
                loadNext(slots, index + 1, listener);
            }
        });
    }
}
