/*
 * Carries one native load's inputs unchanged to the shared configuration base: context, server and
 * app parameters, bid response and consent. It adds nothing of its own.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.feed;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;

/**
 * The configuration of one native ad load.
 */
public class PAGMNativeAdConfiguration extends PAGMAdConfiguration {
    public PAGMNativeAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras, String bidResponse, int paConsent) {
        super(context, serverParameters, mediationExtras, bidResponse, paConsent);
    }
}
