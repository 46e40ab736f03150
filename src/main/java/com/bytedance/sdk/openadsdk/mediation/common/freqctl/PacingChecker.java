package com.bytedance.sdk.openadsdk.mediation.common.freqctl;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds slots back while their pacing since the last show in a placement has not passed.
 */
public class PacingChecker {
    private static final PacingChecker INSTANCE = new PacingChecker();

    private final Map<String, PacingRule> rules = new ConcurrentHashMap<>();
    private final Map<String, Long> lastShows = new ConcurrentHashMap<>();

    public static PacingChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Records a show of the slot in the placement, under the slot's rule (null for none).
     */
    public void onShow(String placementId, String slotId, PacingRule rule) {
        if (rule == null) {
            return;
        }
        rules.put(slotId, rule);
        lastShows.put(placementId + "|" + slotId, SystemClock.elapsedRealtime());
    }

    /**
     * @return true when the slot may be requested
     */
    public boolean check(String placementId, String slotId) {
        PacingRule rule = slotId == null ? null : rules.get(slotId);
        Long last = lastShows.get(placementId + "|" + slotId);
        return rule == null || last == null || SystemClock.elapsedRealtime() - last >= rule.getPacingMs();
    }
}
