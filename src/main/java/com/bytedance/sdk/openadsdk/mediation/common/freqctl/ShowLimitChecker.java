/*
 * Records shows per placement and slot, and refuses a slot once any of its FreqCtlRule limits is
 * reached. onShow stores the slot's latest rule, keyed by slot id alone and so shared across
 * placements, then appends a monotonic timestamp under "placement|slot". check counts, for each
 * limit, the stored times that fall inside that limit's window. A slot passes when no rule is
 * recorded for it or when it has no show in that placement.
 */
package com.bytedance.sdk.openadsdk.mediation.common.freqctl;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds slots back once a placement has shown them as often as their show limits allow.
 */
public class ShowLimitChecker {
    private static final ShowLimitChecker INSTANCE = new ShowLimitChecker();

    private final Map<String, FreqCtlRule> rules = new ConcurrentHashMap<>();
    /**
     * Each list of show times belongs to a "placement|slot" key and only grows, one entry per
     * recorded show.
     */
    private final Map<String, List<Long>> shows = new ConcurrentHashMap<>();

    public static ShowLimitChecker getInstance() {
        return INSTANCE;
    }

    public void onShow(String placementId, String slotId, FreqCtlRule rule) {
        if (rule == null) {
            return;
        }
        rules.put(slotId, rule);
        String key = placementId + "|" + slotId;
        // One lock on the map guards both the creation of each list and the adds to it, because
        // ArrayList is not thread-safe; the concurrent map alone does not cover those steps.
        synchronized (shows) {
            List<Long> list = shows.get(key);
            if (list == null) {
                list = new ArrayList<>();
                shows.put(key, list);
            }
            list.add(SystemClock.elapsedRealtime());
        }
    }

    /**
     * @return true when no limit of the slot is reached in the placement
     */
    public boolean check(String placementId, String slotId) {
        FreqCtlRule rule = slotId == null ? null : rules.get(slotId);
        if (rule == null) {
            return true;
        }
        // elapsedRealtime keeps counting through sleep and is not affected by wall-clock changes,
        // so the windows stay correct when the user changes the clock.
        long now = SystemClock.elapsedRealtime();
        synchronized (shows) {
            List<Long> list = shows.get(placementId + "|" + slotId);
            if (list == null) {
                return true;
            }
            for (long[] limit : rule.getLimits()) {
                int count = 0;
                for (long t : list) {
                    // A show counts while it is younger than the period. With {2, 60000}, shows 10
                    // s and 50 s ago give a count of 2 and the slot is refused. Once the older
                    // show is 60 s old, the count is 1 and the slot passes.
                    if (now - t < limit[1]) {
                        count++;
                    }
                }
                if (count >= limit[0]) {
                    return false;
                }
            }
        }
        return true;
    }
}
