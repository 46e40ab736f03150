package com.bytedance.sdk.openadsdk.mediation.EzX;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;

/**
 * The ad slot a native ad was requested for: a load request.
 */
public class NativeAdSlot extends AdLoadRequest {

    public NativeAdSlot(PAGRequest request, String placementId, int adType) {
        super(request, placementId, adType);
    }
}
