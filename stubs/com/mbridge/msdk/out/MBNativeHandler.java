// Stand-in for the Mintegral SDK (not available here): a plain replacement that lets the adapters run.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads native campaigns for the unit named in its properties. Registering a view logs an
 * impression; a click on a registered view reports a click.
 */
public class MBNativeHandler {
    protected final Map<String, Object> properties;
    protected NativeListener.NativeAdListener listener;
    protected String requestId;
    protected boolean released;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String appId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Here the listener is called synchronously inside load, and a null listener throws. The
     * Mintegral SDK loads over the network and reports to the listener later.
     */
    public void load() {
        String unitId = (String) properties.get("unit_id");
        String error = MintegralStandIn.load(unitId);
        if (error != null) {
            listener.onAdLoadError(error);
            return;
        }
        requestId = MintegralStandIn.nextRequestId(unitId);
        int count = properties.get("ad_num") instanceof Integer ? (Integer) properties.get("ad_num") : 1;
        List<Campaign> campaigns = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            campaigns.add(new Campaign(requestId + "-" + i, "App " + unitId, "Description " + unitId, "Install"));
        }
        listener.onAdLoaded(campaigns, 0);
    }

    public void registerView(View view, List<View> views, Campaign campaign) {
        List<View> targets = views != null ? views : java.util.Collections.singletonList(view);
        for (View target : targets) {
            if (target != null) target.setOnClickListener(v -> listener.onAdClick(campaign));
        }
        // The impression is reported as soon as the view is registered, whereas Mintegral waits
        // until the view is actually shown.
        listener.onLoggingImpression(0);
    }

    public void release() {
        released = true;
    }

    public String getRequestId() {
        return requestId;
    }
}
