package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A legacy rewarded request, built by {@link saq}; {@link #fill} turns it into the request the
 * mediation loads with.
 */
public class KzK {
    boolean autoPlay;
    float volume;
    Map<String, String> extras = new HashMap<>();
    boolean async;
    boolean expressAd;
    final Bundle bundles = new Bundle();
    String sdkParams;
    int muteStatus;
    String scenario;

    /**
     * Puts the extras, the scenario, the sdk params ("sdk_params"), the "publisher_bundle" and the
     * mute status on the given request.
     */
    public <T extends PAGRequest> T fill(T request, Context context) {
        Map<String, Object> extraInfo = new HashMap<String, Object>(extras);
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

    public static class saq {
        private final KzK request = new KzK();

        public saq saq(boolean autoPlay) {
            request.autoPlay = autoPlay;
            return this;
        }

        public saq saq(float volume) {
            request.volume = volume;
            return this;
        }

        public saq saq(Map<String, String> extras) {
            request.extras = extras == null ? new HashMap<String, String>() : extras;
            return this;
        }

        public saq EzX(boolean async) {
            request.async = async;
            return this;
        }

        public saq ZSn(boolean expressAd) {
            request.expressAd = expressAd;
            return this;
        }

        public saq saq(String key, Bundle bundle) {
            request.bundles.putBundle(key, bundle);
            return this;
        }

        public saq ZSn(String sdkParams) {
            request.sdkParams = sdkParams;
            return this;
        }

        public saq ZSn(int muteStatus) {
            request.muteStatus = muteStatus;
            return this;
        }

        public saq ZA(String scenario) {
            request.scenario = scenario;
            return this;
        }

        public KzK saq() {
            return request;
        }
    }
}
