package com.bytedance.sdk.openadsdk.mediation.isa.model;

import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadTask;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdSlotConfig;

import java.util.Map;

/**
 * Builds the load task of one slot, with the slot's timeout or else the plan's default.
 */
public class LoadConfigBuilder {
    private final AdLoadRequest request;
    private final AdSlotConfig slot;

    public LoadConfigBuilder(AdRequest request, AdPlacement placement) {
        this.request = (AdLoadRequest) request;
        this.slot = (AdSlotConfig) placement;
    }

    /**
     * @param extraInfo the request's extras; the adapter reads them from the task's request
     */
    public AdLoadTask build(Map<String, Object> extraInfo) {
        long timeout = slot.getMaxTimeout() > 0 ? slot.getMaxTimeout() : request.getAdapter().getDefaultTimeout();
        return new AdLoadTask(request, slot).setTimeoutMs(timeout);
    }
}
