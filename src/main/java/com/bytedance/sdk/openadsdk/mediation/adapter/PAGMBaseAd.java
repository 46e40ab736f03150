/*
 * Supplies neutral defaults for the per-ad details mediation may query, so a subclass overrides
 * only what its network exposes. The defaults are no ready API, no request id, zero bidding price
 * and no extras.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of every ad an adapter hands back to mediation.
 */
public abstract class PAGMBaseAd {

    public enum AdIsReadyStatus {
        AD_IS_READY, AD_IS_NOT_READY, ADN_NO_READY_API
    }

    /**
     * ADN_NO_READY_API tells the caller the network cannot report readiness, which differs from
     * AD_IS_NOT_READY.
     */
    public AdIsReadyStatus isReadyStatus() {
        return AdIsReadyStatus.ADN_NO_READY_API;
    }

    public String getReqId() {
        return null;
    }

    public boolean isAdnPreload() {
        return false;
    }

    public double getClientBiddingCpm() {
        return 0;
    }

    public String getSubAdnName() {
        return null;
    }

    public JSONObject getAdnEventExtra() {
        return null;
    }

    /**
     * Returns a new mutable map on each call.
     */
    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void onDestroy() {
    }
}
