package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The loading plan of one placement from the mediation config:
 * {"placement_id", "ad_type", "plan_id", "plan_name", "base_sort", "plan_sort_key",
 * "default_timeout", "slots": [slot config...]}.
 */
public class AdLoadPlan {
    private final String placementId;
    private final int adType;
    private final long planId;
    private final String planName;
    private final String baseSort;
    private final int planSortKey;
    private final long defaultTimeout;
    private final JSONArray slots;
    private int preloadStrategy;

    public AdLoadPlan(String placementId, int adType, long planId, String planName, String baseSort, int planSortKey, long defaultTimeout, JSONArray slots) {
        this.placementId = placementId;
        this.adType = adType;
        this.planId = planId;
        this.planName = planName;
        this.baseSort = baseSort;
        this.planSortKey = planSortKey;
        this.defaultTimeout = defaultTimeout;
        this.slots = slots == null ? new JSONArray() : slots;
    }

    /**
     * Null for a missing object or one without "placement_id".
     */
    public static AdLoadPlan fromJson(JSONObject json) {
        if (json == null || json.optString("placement_id").isEmpty()) {
            return null;
        }
        AdLoadPlan plan = new AdLoadPlan(json.optString("placement_id"), json.optInt("ad_type"), json.optLong("plan_id"),
                json.optString("plan_name"), json.optString("base_sort"), json.optInt("plan_sort_key"),
                json.optLong("default_timeout", 3000), json.optJSONArray("slots"));
        plan.preloadStrategy = json.optInt("preload_strategy");
        return plan;
    }

    /**
     * The plan of a placement the config does not name: no slots, so its load finds no ad.
     */
    public static AdLoadPlan create(AdLoadRequest request) {
        return new AdLoadPlan(request.getPlacementId(), request.getAdType(), 0, "", "", 0, 3000, null);
    }

    /**
     * The plan's slot configs in the order the config lists them.
     */
    public List<AdSlotConfig> getSlotConfigs() {
        List<AdSlotConfig> list = new ArrayList<>();
        for (int i = 0; i < slots.length(); i++) {
            JSONObject rit = slots.optJSONObject(i);
            if (rit != null) {
                list.add(AdSlotConfig.fromJson(rit, this));
            }
        }
        return Collections.unmodifiableList(list);
    }

    public JSONArray getSlots() {
        return slots;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdType() {
        return adType;
    }

    public long getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getBaseSort() {
        return baseSort;
    }

    public int getPlanSortKey() {
        return planSortKey;
    }

    public long getDefaultTimeout() {
        return defaultTimeout;
    }

    /**
     * 2: preload when a shown ad is listened to or dismissed, 3: preload when it is shown.
     */
    public int getPreloadStrategy() {
        return preloadStrategy;
    }
}
