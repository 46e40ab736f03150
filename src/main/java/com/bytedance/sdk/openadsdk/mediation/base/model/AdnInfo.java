package com.bytedance.sdk.openadsdk.mediation.base.model;

/**
 * Who an ad network is for this app: its adn name and the app's id and key on that network.
 */
public class AdnInfo {
    private final String adnName;
    private final String appId;
    private final String appKey;

    public AdnInfo(String adnName, String appId, String appKey) {
        this.adnName = adnName;
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
