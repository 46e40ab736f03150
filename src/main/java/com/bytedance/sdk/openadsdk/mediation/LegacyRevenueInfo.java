package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.core.source.loader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdRevenueInfo;

import java.util.Map;

/**
 * Revenue info of a legacy ad, read from its loader's result.
 */
public class LegacyRevenueInfo extends AdRevenueInfo {
    private final AdLoader loader;

    public LegacyRevenueInfo(AdLoader loader, String adUnitId) {
        super(loader, adUnitId);
        this.loader = loader;
    }

    /**
     * The shown ad's ecpm, with the network's show-time extras.
     */
    public PAGAdEcpmInfo getShowEcpm(Map<String, String> extras) {
        setExtras(extras);
        setAdResult(loader.getResult());
        return getShowEcpm();
    }
}
