package com.bytedance.sdk.openadsdk.mediation.core.model;

/**
 * The ad network an init is asked for.
 */
public class BasePlatformAdapterModel {
    private final String adnName;

    public BasePlatformAdapterModel(String adnName) {
        this.adnName = adnName;
    }

    public String getAdnName() {
        return adnName;
    }
}
