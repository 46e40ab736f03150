package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

/**
 * What an adapter needs to load one ad: the context, the slot's server parameters (adn_slot_id,
 * adn_unit_id, ...), the app's mediation extras, the bid response and the consent state.
 */
public class PAGMAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final String bidResponse;
    private final int paConsent;

    public PAGMAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras, String bidResponse, int paConsent) {
        this.context = context;
        this.serverParameters = serverParameters == null ? new Bundle() : serverParameters;
        this.mediationExtras = mediationExtras == null ? new Bundle() : mediationExtras;
        this.bidResponse = bidResponse;
        this.paConsent = paConsent;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public String getBidResponse() {
        return bidResponse;
    }

    public int getPAConsent() {
        return paConsent;
    }
}
