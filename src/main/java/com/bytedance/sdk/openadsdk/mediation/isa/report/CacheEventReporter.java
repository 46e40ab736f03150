/*
 * Sends a no_cache event for a reuse-cache miss, carrying the request's slot id and the
 * placement's id.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.report;

import com.bytedance.sdk.openadsdk.mediation.isa.config.AdEventHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.model.AdPlacement;
import com.bytedance.sdk.openadsdk.mediation.isa.model.AdRequest;

/**
 * Reports a reuse-cache miss.
 */
public class CacheEventReporter {

    public static void reportNoCache(AdRequest request, AdPlacement placement) {
        AdEventHelper.send("no_cache", AdEventHelper.data(request.getSlotId(), placement.getPlacementId()));
    }
}
