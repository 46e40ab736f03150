/*
 * Starts from AdEventHelper.data, keyed by the slot's placement and the ad's unit id. It adds the
 * request id, adn name, price, duration and the success, cache and rtb flags, then sends the
 * result.
 */
package com.bytedance.sdk.openadsdk.mediation.KzK;

import com.bytedance.sdk.openadsdk.mediation.EzX.NativeAdSlot;
import com.bytedance.sdk.openadsdk.mediation.isa.config.AdEventHelper;
import com.bytedance.sdk.openadsdk.mediation.nativead.NativeAdWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how a native ad's load ended, as a "native_result" event.
 */
public class NativeResultReporter {

    public static void report(NativeAdWrapper ad, NativeAdSlot adSlot, long duration, boolean isSuccess, boolean isCache, boolean isRtb) {
        JSONObject data = AdEventHelper.data(adSlot.getPlacementId(), ad.getAdUnitId());
        try {
            // If one put throws, the keys after it are skipped, but the partial object is still
            // sent below.
            data.put("request_id", adSlot.getRequestId()).put("adn_name", ad.getAdnName())
                    .put("ecpm", ad.getPrice()).put("duration", duration).put("success", isSuccess)
                    .put("cache", isCache).put("rtb", isRtb);
        } catch (JSONException ignore) {
            // keys are never null and prices are finite
        }
        AdEventHelper.send("native_result", data);
    }
}
