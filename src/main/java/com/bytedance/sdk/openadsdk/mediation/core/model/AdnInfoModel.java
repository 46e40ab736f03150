package com.bytedance.sdk.openadsdk.mediation.core.model;

/**
 * What the config manager tells of one configured ad network: its name, app id and whether it is
 * enabled.
 */
public class AdnInfoModel {
    private final String adnName;
    private final String appId;
    private final boolean enabled;

    public AdnInfoModel(String adnName, String appId, boolean enabled) {
        this.adnName = adnName;
        this.appId = appId;
        this.enabled = enabled;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
