package com.bytedance.sdk.openadsdk.mediation.core.source.loader;

import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdSource;

/**
 * A loaded ad seen through its result; the loaded ad is
 * {@link com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult}.
 */
public interface LoadedAd extends AdSource {
}
