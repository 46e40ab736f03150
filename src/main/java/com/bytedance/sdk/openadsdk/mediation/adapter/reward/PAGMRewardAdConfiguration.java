/*
 * Carries the inputs of one reward ad load (context, server parameters, mediation extras, bid
 * response and consent value) and adds nothing to the base configuration it passes them to.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;

/**
 * The configuration of one reward ad load.
 */
public class PAGMRewardAdConfiguration extends PAGMAdConfiguration {
    public PAGMRewardAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras, String bidResponse, int paConsent) {
        super(context, serverParameters, mediationExtras, bidResponse, paConsent);
    }
}
