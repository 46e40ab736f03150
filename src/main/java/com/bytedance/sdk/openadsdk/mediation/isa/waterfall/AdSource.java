package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

/**
 * Where a result came from: the loader that won it, or the loaded ad itself.
 */
public interface AdSource {

    AdResult getResult();
}
