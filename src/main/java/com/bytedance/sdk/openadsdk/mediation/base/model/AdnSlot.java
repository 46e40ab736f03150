package com.bytedance.sdk.openadsdk.mediation.base.model;

import org.json.JSONObject;

/**
 * One configured slot of an ad network: its id, network and whether it may be requested.
 */
public class AdnSlot {
    private final String slotId;
    private final String adnName;
    private final boolean available;

    public AdnSlot(String slotId, String adnName, boolean available) {
        this.slotId = slotId;
        this.adnName = adnName;
        this.available = available;
    }

    /**
     * Null for a missing object or one without "slot_id"; a slot is available unless it says
     * "available": false.
     */
    public static AdnSlot fromJson(JSONObject json) {
        if (json == null || json.optString("slot_id").isEmpty()) {
            return null;
        }
        return new AdnSlot(json.optString("slot_id"), json.optString("adn_name"), json.optBoolean("available", true));
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdnName() {
        return adnName;
    }

    public boolean isAvailable() {
        return available;
    }
}
