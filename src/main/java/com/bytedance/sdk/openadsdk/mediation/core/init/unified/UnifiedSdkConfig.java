/*
 * Keeps the SDK config as one string under KEY in the SDK cache storage, run through
 * StringCodec.encode on write and StringCodec.decode on read.
 */
package com.bytedance.sdk.openadsdk.mediation.core.init.unified;

import com.bytedance.sdk.openadsdk.mediation.base.env.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.isa.init.SdkConfigImpl;
import com.bytedance.sdk.openadsdk.mediation.util.StringCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new init path: the whole config is kept, encoded, in the SDK's cache store.
 */
public class UnifiedSdkConfig extends SdkConfigImpl {
    /**
     * If this key changes, configs saved under the old one are no longer found.
     */
    static final String KEY = "pagm_sdk_config";

    @Override
    protected void saveConfig(JSONObject fullConfig) {
        SdkContext.getCacheStorage().putString(KEY, StringCodec.encode(fullConfig.toString()));
    }

    @Override
    protected JSONObject readConfig() {
        String text = StringCodec.decode(SdkContext.getCacheStorage().getString(KEY));
        // Null or empty decoded text and text that is not JSON all give null, which callers read
        // as no stored config.
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
