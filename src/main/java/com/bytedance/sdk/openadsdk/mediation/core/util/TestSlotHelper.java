package com.bytedance.sdk.openadsdk.mediation.core.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.base.settings.MediationSettings;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadPlan;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Narrows a placement's plan to one ad network: for a test placement id
 * ("pagm_test_slot_...&adn") to the network its tag names, in debug mode to the network the
 * "debug_adn_name" setting names.
 */
public class TestSlotHelper {

    /**
     * The tag names a network; it is compared without case or surrounding blanks.
     */
    public static String parseTag(String tag) {
        return tag == null ? "" : tag.trim().toLowerCase();
    }

    public static AdLoadPlan applyTestSlot(AdLoadPlan plan, AdLoadRequest request) {
        return onlyAdn(plan, request.getTestTag());
    }

    public static AdLoadPlan applyDebugSlot(AdLoadPlan plan, AdLoadRequest request) {
        String adn = parseTag(MediationSettings.getInstance().toJson().optString("debug_adn_name"));
        return TextUtils.isEmpty(adn) ? plan : onlyAdn(plan, adn);
    }

    private static AdLoadPlan onlyAdn(AdLoadPlan plan, String adnName) {
        if (plan == null || TextUtils.isEmpty(adnName)) {
            return plan;
        }
        JSONArray slots = new JSONArray();
        JSONArray all = plan.getSlots();
        for (int i = 0; i < all.length(); i++) {
            JSONObject rit = all.optJSONObject(i);
            if (rit != null && adnName.equals(rit.optString("adn_name").toLowerCase())) {
                slots.put(rit);
            }
        }
        return new AdLoadPlan(plan.getPlacementId(), plan.getAdType(), plan.getPlanId(), plan.getPlanName(),
                plan.getBaseSort(), plan.getPlanSortKey(), plan.getDefaultTimeout(), slots);
    }
}
