package com.bytedance.sdk.openadsdk.mediation.adn;

/**
 * Which ad network to load (initialise).
 */
public class AdnLoadParams {
    private final String adnName;

    public AdnLoadParams(String adnName) {
        this.adnName = adnName;
    }

    public String getAdnName() {
        return adnName;
    }
}
