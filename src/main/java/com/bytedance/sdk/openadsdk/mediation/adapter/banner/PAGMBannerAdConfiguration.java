/*
 * Adds the requested banner size to the common load inputs. The size is stored exactly as given,
 * so it may be null, and adapters read it through getPagBannerSize to match it against the sizes
 * their network supports.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.banner;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;

/**
 * The configuration of one banner ad load, with the size the app asked for.
 */
public class PAGMBannerAdConfiguration extends PAGMAdConfiguration {
    /**
     * Requested size in dp. It is not validated here, so a null passes through to the adapter.
     */
    private final PAGMBannerSize pagBannerSize;

    public PAGMBannerAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras, String bidResponse, int paConsent, PAGMBannerSize pagBannerSize) {
        super(context, serverParameters, mediationExtras, bidResponse, paConsent);
        this.pagBannerSize = pagBannerSize;
    }

    public PAGMBannerSize getPagBannerSize() {
        return pagBannerSize;
    }
}
