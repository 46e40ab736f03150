/*
 * Carries a banner size next to the base request fields; the size is fixed at construction and has
 * no setter.
 */
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGBannerRequest extends PAGRequest {
    private final PAGBannerSize adSize;

    public PAGBannerRequest(PAGBannerSize adSize) {
        this.adSize = adSize;
    }

    public PAGBannerSize getAdSize() {
        return adSize;
    }
}
