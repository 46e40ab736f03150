package com.bytedance.sdk.openadsdk.mediation.EzX;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;

/**
 * The ad slot a native ad was requested for: a load request.
 */
public class ZSn_2 extends AdLoadRequest {

    public ZSn_2(PAGRequest request, String placementId, int adType) {
        super(request, placementId, adType);
    }
}
