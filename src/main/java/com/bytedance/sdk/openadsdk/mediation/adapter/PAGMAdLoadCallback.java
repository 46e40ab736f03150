package com.bytedance.sdk.openadsdk.mediation.adapter;

/**
 * Receives the result of an adapter load: the loaded ad or the error.
 */
public interface PAGMAdLoadCallback<T> {
    void onSuccess(T ad);

    void onFailure(PAGMErrorModel error);
}
