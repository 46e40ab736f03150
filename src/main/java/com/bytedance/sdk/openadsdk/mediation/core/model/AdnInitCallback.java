package com.bytedance.sdk.openadsdk.mediation.core.model;

import com.bytedance.sdk.openadsdk.mediation.api.AdnError;

/**
 * The result of a requested ad network init.
 */
public interface AdnInitCallback {
    void onInitSuccess(String adnName);

    void onInitFailed(String adnName, AdnError error);
}
