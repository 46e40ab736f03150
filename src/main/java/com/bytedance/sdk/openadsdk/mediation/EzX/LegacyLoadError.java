package com.bytedance.sdk.openadsdk.mediation.EzX;

import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;

/**
 * A load error of the legacy ads.
 */
public class LegacyLoadError extends MediationLoadError {

    public LegacyLoadError(int code, String message) {
        super(code, message);
    }
}
