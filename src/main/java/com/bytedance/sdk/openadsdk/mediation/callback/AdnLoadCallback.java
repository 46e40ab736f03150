package com.bytedance.sdk.openadsdk.mediation.callback;

import com.bytedance.sdk.openadsdk.mediation.api.AdnError;

/**
 * The result of loading (initialising) one ad network.
 */
public interface AdnLoadCallback {
    void onSuccess(String adnName);

    void onFail(String adnName, AdnError error);
}
