/*
 * Holds load options set by the builders in this package. fill is generic over PAGRequest and
 * returns the very request it was given, so a caller passes in a new PAGAppOpenRequest or
 * PAGRewardedRequest and gets that same type back, already filled.
 */
package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A legacy rewarded request, built by {@link Builder}; {@link #fill} turns it into the request the
 * mediation loads with.
 */
public class LegacyAdRequest {
    boolean autoPlay;
    float volume;
    /**
     * Never null: it starts empty, and setExtras turns null into a new empty map.
     */
    Map<String, String> extras = new HashMap<>();
    boolean async;
    boolean expressAd;
    /**
     * putBundle can store a Bundle under any key, but fill reads only "publisher_bundle"; if
     * nothing is stored there, getBundle yields null.
     */
    final Bundle bundles = new Bundle();
    String sdkParams;
    int muteStatus;
    String scenario;

    /**
     * Puts the extras, the scenario, the sdk params ("sdk_params"), the "publisher_bundle" and the
     * mute status on the given request.
     */
    public <T extends PAGRequest> T fill(T request, Context context) {
        // Copies extras so that scenario and sdk_params don't land in the caller's map; a
        // same-named key already in extras is replaced.
        Map<String, Object> extraInfo = new HashMap<String, Object>(extras);
        // An empty scenario is skipped, but an empty sdkParams string is still put, since
        // sdkParams is only checked for null.
        if (scenario != null && !scenario.isEmpty()) {
            extraInfo.put("scenario", scenario);
        }
        if (sdkParams != null) {
            extraInfo.put("sdk_params", sdkParams);
        }
        request.setContext(context);
        request.setExtraInfo(extraInfo);
        request.setNetworkExtrasBundle(bundles.getBundle("publisher_bundle"));
        request.setMuteStatus(muteStatus);
        return request;
    }

    public static class Builder {
        private final LegacyAdRequest request = new LegacyAdRequest();

        public Builder setAutoPlay(boolean autoPlay) {
            request.autoPlay = autoPlay;
            return this;
        }

        public Builder setVolume(float volume) {
            request.volume = volume;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            // Stores the caller's map itself, not a copy, so later changes the caller makes to it
            // show up in the next fill.
            request.extras = extras == null ? new HashMap<String, String>() : extras;
            return this;
        }

        public Builder setAsync(boolean async) {
            request.async = async;
            return this;
        }

        public Builder setExpressAd(boolean expressAd) {
            request.expressAd = expressAd;
            return this;
        }

        public Builder putBundle(String key, Bundle bundle) {
            request.bundles.putBundle(key, bundle);
            return this;
        }

        public Builder setSdkParams(String sdkParams) {
            request.sdkParams = sdkParams;
            return this;
        }

        public Builder setMuteStatus(int muteStatus) {
            request.muteStatus = muteStatus;
            return this;
        }

        public Builder setScenario(String scenario) {
            request.scenario = scenario;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build still change it.
         */
        public LegacyAdRequest build() {
            return request;
        }
    }
}
