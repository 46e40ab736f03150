package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

import java.util.Map;

/**
 * A full-screen ad from an adapter; mediation sets the callback before it calls showAd.
 */
public abstract class PAGMRewardAd extends PAGMBaseAd {
    public PAGMRewardAdCallback pagmRewardAdCallback;

    public abstract void showAd(Activity activity, Map<String, Object> extras);
}
