/*
 * Keeps per-placement counters of shows and displays in one shared instance and sends the running
 * count with each event; the counts live in memory and start again when the process restarts.
 */
package com.bytedance.sdk.openadsdk.mediation.runtime.tracking;

import com.bytedance.sdk.openadsdk.mediation.isa.config.AdEventHelper;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the shows and displays of each placement and sends each count as an event.
 */
public class AdEventTracker {
    private static final AdEventTracker INSTANCE = new AdEventTracker();
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public void trackAdShow(String placementId) {
        track("track_show", placementId);
    }

    public void trackAdDisplay(String placementId) {
        track("track_display", placementId);
    }

    private void track(String name, String placementId) {
        // The key joins the event name and the placement, e.g. "track_show" and "p1" give
        // "track_showp1".
        AtomicInteger count = counts.get(name + placementId);
        if (count == null) {
            // Using putIfAbsent and then get makes racing threads end up with the same counter;
            // the first event sends a count of 1.
            counts.putIfAbsent(name + placementId, new AtomicInteger());
            count = counts.get(name + placementId);
        }
        JSONObject data = AdEventHelper.data(placementId, "");
        try {
            data.put("count", count.incrementAndGet());
        } catch (Exception ignore) {
            // the key is never null
        }
        AdEventHelper.send(name, data);
    }
}
