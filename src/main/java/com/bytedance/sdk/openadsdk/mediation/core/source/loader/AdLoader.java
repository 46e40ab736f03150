package com.bytedance.sdk.openadsdk.mediation.core.source.loader;

import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdSource;

/**
 * A loader seen as the source of its result; the loader is
 * {@link com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader}.
 */
public interface AdLoader extends AdSource {
}
