package com.bytedance.sdk.openadsdk.mediation.isa.model;

import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadPlan;

import java.util.Map;

/**
 * What the reuse cache and the preloader read of a load request. The request itself is
 * {@link com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest}.
 */
public interface AdRequest {

    String getSlotId();

    int getAdType();

    AdLoadPlan getAdUnitConfig();

    AdRequest withLoadSource(int loadSource);

    int getWidth();

    int getHeight();

    int getRequestMode();

    Map<String, Object> getExtraInfo();

    int getAdCount();

    AdRequest copy();
}
