/*
 * Parses a slot's show limits from JSON text into pairs of {count, period in milliseconds}, which
 * ShowLimitChecker compares against its recorded show times. Only the slot id and the limits are
 * read back; the other constructor values are just kept.
 */
package com.bytedance.sdk.openadsdk.mediation.common.freqctl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot's show limits: each rule {"count": n, "period": seconds} allows at most n shows in any
 * period of that length.
 */
public class FreqCtlRule {
    private final int adType;
    private final String slotId;
    private final String placementId;
    private final String version;
    private final int timingMode;
    private final List<long[]> limits = new ArrayList<>();

    public FreqCtlRule(int adType, String slotId, String placementId, String version, int timingMode, String rulesJson) {
        this.adType = adType;
        this.slotId = slotId;
        this.placementId = placementId;
        this.version = version;
        this.timingMode = timingMode;
        try {
            // Text that is not a JSON array throws here before anything is added, so the rule has
            // no limits and ShowLimitChecker then allows every show.
            JSONArray array = new JSONArray(rulesJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Entries that are not objects, or whose count or period is zero, negative or
                // missing, are dropped; for example {"count":3,"period":60} becomes {3, 60000}.
                if (o != null && o.optInt("count") > 0 && o.optLong("period") > 0) {
                    limits.add(new long[]{o.optInt("count"), o.optLong("period") * 1000});
                }
            }
        } catch (JSONException ignored) {
        }
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * Pairs of {count, period in ms}.
     */
    public List<long[]> getLimits() {
        return limits;
    }
}
