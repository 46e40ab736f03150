package com.bytedance.sdk.openadsdk.mediation.api.listener;

/**
 * Told once when the SDK's init has finished.
 */
public interface SdkInitListener {
    void onInitFinished();
}
