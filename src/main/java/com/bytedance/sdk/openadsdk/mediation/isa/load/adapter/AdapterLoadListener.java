/*
 * Receives the single outcome of one adapter load: either the loaded ad or the load error.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.load.adapter;

import com.bytedance.sdk.openadsdk.mediation.error.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadedAd;

public interface AdapterLoadListener {

    void onLoadSuccess(LoadedAd ad);

    void onLoadFail(MediationLoadError error);
}
