package com.bytedance.sdk.openadsdk.mediation.isa.model;

/**
 * What the reuse cache reads of a slot's config. The slot config itself is
 * {@link com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdSlotConfig}.
 */
public interface AdPlacement {

    boolean isReuseEnabled();

    boolean isRequestFree();

    boolean isPreRequestEnabled();

    String getPlacementId();
}
