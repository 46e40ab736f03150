/*
 * Builds JSON event payloads for ad requests, loads, readiness and show-side events and passes
 * each one to send. send logs the event, then hands it to the sink and store of the bridge config
 * when a config is set and enabled. Every payload starts from placement and slot ids plus the
 * request id and ad type. The slot variant adds the network name and the configured eCPM, and the
 * result variant adds price and cost on top.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.config;

import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.bridge.BridgeConfig;
import com.bytedance.sdk.openadsdk.mediation.bridge.BridgeHolder;
import com.bytedance.sdk.openadsdk.mediation.common.freqctl.PacingChecker;
import com.bytedance.sdk.openadsdk.mediation.common.freqctl.ShowLimitChecker;
import com.bytedance.sdk.openadsdk.mediation.isa.util.MediationLogger;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdSlotConfig;
import com.bytedance.sdk.openadsdk.mediation.report.model.AdEvent;

import org.json.JSONObject;

/**
 * Builds the ad events of loads and shows and hands them to the bridge's sink and store when the
 * app has set an enabled bridge config; without one they are only logged.
 */
public class AdEventHelper {

    public static void reportRequest(AdLoadRequest r) {
        // The (AdSlotConfig) null cast picks the slot overload of data, which gives an empty slot
        // id and no network fields.
        send("request", data(r, (AdSlotConfig) null));
    }

    public static void report(AdLoadRequest r, AdSlotConfig slot, int status, int stage) {
        send("request", put(data(r, slot), "status", status, "stage", stage));
    }

    /**
     * Load events carry the result's price and cost rather than only the slot's configured eCPM.
     */
    public static void report(AdLoadRequest r, AdResult result, long cost, int stage) {
        send("load", put(data(r, result), "cost", cost, "stage", stage));
    }

    public static void reportError(MediationLoadError error, AdLoadRequest r, AdSlotConfig slot, long cost) {
        send("load_fail", put(data(r, slot), "code", error.code, "message", error.message));
    }

    public static void reportReadiness(long startTime, AdLoadRequest r, boolean ready, int timeout) {
        send("ready", put(data(r, (AdSlotConfig) null), "ready", ready, "timeout", timeout));
    }

    public static void reportRepeatedShow(AdLoadRequest r) {
        send("repeat_show", data(r, (AdSlotConfig) null));
    }

    public static void reportShowFailure(AdResult result, AdLoadRequest r, MediationLoadError error) {
        // A null result, as from a show that found no ad, falls back to request-only data.
        send("show_fail", put(result == null ? data(r, (AdSlotConfig) null) : data(r, result), "code", error.code, "message", error.message));
    }

    public static void reportAdShowFailed(AdResult result, AdLoadRequest r, MediationLoadError error) {
        reportShowFailure(result, r, error);
    }

    public static void reportAdPrepared(AdResult result, AdLoadRequest r, boolean repeat) {
        send("show_prepare", put(data(r, result), "repeat", repeat, "stage", 0));
    }

    /**
     * A first show also counts against the slot's pacing and show limits.
     */
    public static void reportAdShown(AdResult result, AdLoadRequest r, boolean repeat) {
        // Pacing and show-limit counters advance only for a first show, keyed by placement id and
        // slot id.
        if (!repeat) {
            AdSlotConfig slot = result.getSlot();
            PacingChecker.getInstance().onShow(r.getPlacementId(), slot.getSlotId(), slot.getPacingRule());
            ShowLimitChecker.getInstance().onShow(r.getPlacementId(), slot.getSlotId(), slot.getFreqCtlRule());
        }
        send("show", put(data(r, result), "repeat", repeat, "stage", 0));
    }

    public static void reportAdClicked(AdResult result, AdLoadRequest r, boolean repeat) {
        send("click", put(data(r, result), "repeat", repeat, "stage", 0));
    }

    private static JSONObject data(AdLoadRequest r, AdSlotConfig slot) {
        // An absent slot is written as an empty slot id rather than left out.
        JSONObject json = data(r.getPlacementId(), slot == null ? "" : slot.getSlotId());
        put(json, "request_id", r.getRequestId(), "ad_type", r.getAdType());
        if (slot != null) {
            put(json, "adn_name", slot.getAdnName(), "ecpm", slot.getSlotCpm());
        }
        return json;
    }

    private static JSONObject data(AdLoadRequest r, AdResult result) {
        // Builds on the slot data: the result's price overwrites the slot's configured value under
        // the same "ecpm" key, and "cost" is added.
        return put(data(r, result.getSlot()), "ecpm", result.getPrice(true), "cost", result.getCost());
    }

    public static JSONObject data(String placementId, String slotId) {
        return put(new JSONObject(), "placement_id", placementId, "slot_id", slotId);
    }

    /**
     * Writes two pairs and returns the same object so calls can nest; a put failure is swallowed
     * and the object is returned as it stands.
     */
    private static JSONObject put(JSONObject json, String k1, Object v1, String k2, Object v2) {
        try {
            json.put(k1, v1).put(k2, v2);
        } catch (Exception ignore) {
            // keys are never null
        }
        return json;
    }

    public static void send(String name, JSONObject data) {
        MediationLogger.log("PAGMediationSDK", "event ", name, data);
        BridgeConfig config = BridgeHolder.getInstance().getConfig();
        // With no config, or with a disabled one, the event is only logged.
        if (config == null || !config.isEnabled()) {
            return;
        }
        // The config's priority is narrowed to a byte for the event.
        AdEvent event = new AdEvent(name, data, (byte) config.getPriority());
        // Sink and store are each optional; the event goes to whichever of them is set.
        if (config.getEventSink() != null) {
            config.getEventSink().add(event);
        }
        if (config.getEventStore() != null) {
            config.getEventStore().saveEvent(event);
        }
    }
}
