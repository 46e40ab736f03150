/*
 * Carries one app-open load's inputs unchanged to the shared configuration base: context, server
 * and app parameters, bid response and consent. It adds no fields of its own.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.appopenad;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;

/**
 * The configuration of one app-open ad load.
 */
public class PAGMAppOpenAdConfiguration extends PAGMAdConfiguration {
    public PAGMAppOpenAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras, String bidResponse, int paConsent) {
        super(context, serverParameters, mediationExtras, bidResponse, paConsent);
    }
}
