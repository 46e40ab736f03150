package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

import com.bytedance.sdk.openadsdk.mediation.common.freqctl.PacingChecker;
import com.bytedance.sdk.openadsdk.mediation.common.freqctl.ReuseChecker;
import com.bytedance.sdk.openadsdk.mediation.common.freqctl.ShowLimitChecker;
import com.bytedance.sdk.openadsdk.mediation.isa.cache.FlagCache;
import com.bytedance.sdk.openadsdk.mediation.isa.config.AdEventHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.error.MediationLoadError;

import java.util.ArrayList;
import java.util.List;

/**
 * Models a set of ad slots to load from.
 */
public class AdWaterfall {

    // The list of slots.
    private final List<AdSlotConfig> slots;

    /**
     * Initializes a new instance of the AdWaterfall class.
     */
    public AdWaterfall() {
        // Initialize the list of slots.
        slots = new ArrayList<>();
    }

    /**
     * Add an advertising slot to the waterfall
     *
     * @param slotConfig original slot config
     */
    public void addSlot(AdSlotConfig slotConfig) {

        // Add the slot to the list of slots.
        slots.add(slotConfig);
    }

    /**
     * Goes through the slots and either hands the first slot without a cached ad to the callback,
     * or selects the cached ad with the lowest cost.
     *
     * @param r 广告加载请求
     * @param callback 回调接口
     */
    public void loadAds(AdLoadRequest r, WaterfallCallback callback) {

        // If no slots, call the callback to indicate no ad.
        if (slots.isEmpty()) {
            callback.onNoAd();
            return;
        }

        AdResult bestResult = null;

        // Slots are walked in insertion order. Index 0 serves as the reference slot for reports
        // when no slot is usable.
        for (int i = 0; i < slots.size(); i++) {
            AdSlotConfig slot = slots.get(i);
            String pid = r.getPlacementId();
            String sid = slot.getSlotId();

            // Check the pacing and show limit rules.
            if (!PacingChecker.getInstance().check(pid, sid) || !ShowLimitChecker.getInstance().check(pid, sid)) {
                // A slot failing pacing, show-limit or reuse checks is skipped without consulting
                // its cache.
                continue;
            }

            // Check if the ad is reusable.
            if (!ReuseChecker.getInstance().check(slot.getAdnName(), sid)) {
                continue;
            }

            // Holding the shared lock keeps the flag check and the cache take together. The
            // continue and return inside release it.
            synchronized (FlagCache.lock) {
                // If the slot is flagged, skip it.
                if (FlagCache.getFlag(sid)) {
                    continue;
                }

                AdResult result = (AdResult) AdCacheManager.getInstance().obtainCachedAd(slot, r);

                // No cached ad for this slot
                if (result == null) {
                    // The walk stops at the first usable slot without a cached ad. Any cheaper
                    // cached ads already found earlier are dropped.
                    callback.onAdFound(slot, i == 0);
                    return;
                }

                // The lowest cost wins. On equal cost the earlier slot is kept.
                if (bestResult == null || result.getCost() < bestResult.getCost()) {
                    bestResult = result;
                }
            }
        }

        // This is reached only when every slot was skipped, so the reports fall back to the first
        // slot.
        if (bestResult == null) {
            // No usable slot was found
            AdEventHelper.report(r, slots.get(0), 2, 4);
            MediationLoadError error = new MediationLoadError(40053, MediationLoadError.getMessage(40053));
            AdEventHelper.reportError(error, r, slots.get(0), 1L);
            callback.onNoAd();
            return;
        }

        AdSlotConfig slot = bestResult.getSlot();
        AdEventHelper.report(r, slot, 1, 3);

        // 命中缓存成功
        AdEventHelper.report(r, bestResult, 1L, 2);
        // The result is built with the slot that supplied the winning cached ad and its loader.
        callback.onAdSelected(new AdResult(r, slot, bestResult.getLoader()));

    }

    /**
     * Models a callback for waterfall ad request.
     */
    public interface WaterfallCallback {

        /**
         * Called when no ad is available.
         */
        void onNoAd();

        /**
         * Called when a slot without a cached ad is found.
         *
         * @param slotConfig the slot
         * @param bottom     true if the slot is the first one of the waterfall
         */
        void onAdFound(AdSlotConfig slotConfig, boolean bottom);

        /**
         * Called when ad is selected.
         *
         */
        void onAdSelected(AdResult result);
    }

}
