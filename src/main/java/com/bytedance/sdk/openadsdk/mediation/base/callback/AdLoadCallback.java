package com.bytedance.sdk.openadsdk.mediation.base.callback;

import com.bytedance.sdk.openadsdk.mediation.api.listener.SdkInitListener;

/**
 * An ad's wait for init: once init has finished, the ad's load goes on in {@link #onReady()}.
 */
public abstract class AdLoadCallback implements SdkInitListener {
    public abstract void onReady();

    @Override
    public void onInitFinished() {
        onReady();
    }
}
