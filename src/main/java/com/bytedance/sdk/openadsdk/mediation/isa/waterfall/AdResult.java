/*
 * Holds an ad won for one request from one slot, along with its load time, cost and use flags. The
 * ad is either given directly or read through an AdSource. getAd, getPrice and isValid all go
 * through getAd, so both forms behave the same. Validity needs an ad, an age below the slot's
 * expiry, and a ready status other than not-ready.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.isa.model.AdPlacement;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadedAd;

import java.util.Map;

/**
 * An ad loaded from one slot for one request. A result built from a source takes the source's ad.
 */
public class AdResult implements LoadedAd, com.bytedance.sdk.openadsdk.mediation.core.source.loader.LoadedAd {
    private final AdLoadRequest request;
    private final AdSlotConfig slot;
    private final PAGMBaseAd ad;
    private final AdSource source;
    /**
     * Wall-clock time of construction, compared with currentTimeMillis in isValid; cost instead
     * uses elapsedRealtime.
     */
    private final long loadTime = System.currentTimeMillis();
    private final long cost;
    /**
     * These flags may be set on one thread and read on others; volatile lets changes be seen
     * without locking.
     */
    private volatile boolean used;
    private volatile boolean discarded;
    private volatile boolean shown;
    private Map<String, Object> extras;

    public AdResult(AdLoadRequest request, AdSlotConfig slot, PAGMBaseAd ad) {
        this(request, slot, ad, null);
    }

    public AdResult(AdLoadRequest request, AdSlotConfig slot, AdSource source) {
        this(request, slot, null, source);
    }

    private AdResult(AdLoadRequest request, AdSlotConfig slot, PAGMBaseAd ad, AdSource source) {
        this.request = request;
        this.slot = slot;
        this.ad = ad;
        this.source = source;
        // The request must not be null. E.g. a request started at elapsed time 10000 ms and a
        // result built at 10450 ms give a cost of 450.
        this.cost = SystemClock.elapsedRealtime() - request.getStartTime();
    }

    public PAGMBaseAd getAd() {
        // With no ad of its own, the result takes the ad from the source's result, so it follows
        // whatever ad that source holds.
        if (ad == null && source != null && source.getResult() != null) {
            return source.getResult().getAd();
        }
        return ad;
    }

    @Override
    public AdResult getResult() {
        return this;
    }

    public AdSource getLoader() {
        // A result built directly from an ad is its own loader.
        return source == null ? this : source;
    }

    /**
     * Milliseconds from the request's start to the load.
     */
    public long getCost() {
        return cost;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * The price in cents: the network's bid for a client-bidding slot, else the slot's cpm.
     */
    public String getPrice(boolean showKey) {
        PAGMBaseAd a = getAd();
        // E.g. a client-bidding slot whose ad bids 150 gives "150"; with no ad, the slot's cpm is
        // used.
        if (slot.isClientBidding() && a != null) {
            return String.valueOf(a.getClientBiddingCpm());
        }
        return slot.getSlotCpm();
    }

    @Override
    public AdLoadRequest getRequest() {
        return request;
    }

    public AdSlotConfig getSlot() {
        return slot;
    }

    @Override
    public AdPlacement getPlacement() {
        return slot;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void markShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public boolean isUsed() {
        return used;
    }

    @Override
    public void setUsed(boolean used) {
        this.used = used;
    }

    @Override
    public boolean isDiscarded() {
        return discarded;
    }

    @Override
    public void setDiscarded(boolean discarded) {
        this.discarded = discarded;
    }

    /**
     * Valid while the ad is there, not past the slot's expiry and not reported unready.
     */
    @Override
    public boolean isValid() {
        PAGMBaseAd a = getAd();
        // E.g. with an expiry of 60000 ms, a result loaded at time T stays valid until just before
        // T plus 60000; any ready status other than AD_IS_NOT_READY passes.
        return a != null && System.currentTimeMillis() - loadTime < slot.getExpireTime()
                && a.isReadyStatus() != PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
    }
}
