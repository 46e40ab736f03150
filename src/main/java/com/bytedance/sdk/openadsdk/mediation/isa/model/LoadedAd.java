package com.bytedance.sdk.openadsdk.mediation.isa.model;

/**
 * What the reuse cache reads of a loaded ad. The loaded ad itself is
 * {@link com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult}.
 */
public interface LoadedAd {

    AdRequest getRequest();

    AdPlacement getPlacement();

    boolean isUsed();

    void setUsed(boolean used);

    boolean isDiscarded();

    void setDiscarded(boolean discarded);

    boolean isValid();
}
