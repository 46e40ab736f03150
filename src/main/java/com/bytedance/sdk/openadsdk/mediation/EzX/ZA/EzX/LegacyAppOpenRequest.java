/*
 * Adds width, height and timeout to LegacyAdRequest. Its own Builder repeats the parent's setters
 * except autoPlay and volume, because the parent Builder always creates a plain LegacyAdRequest
 * and can't produce this subtype.
 */
package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A legacy app-open request, built by {@link Builder}: a {@link LegacyAdRequest} with the screen size and the
 * load timeout.
 */
public class LegacyAppOpenRequest extends LegacyAdRequest {
    /**
     * Both are set only through setSize, so they always change as a pair.
     */
    int width;
    int height;
    /**
     * Stays 0 unless setTimeout is called. LegacyAppOpenLoader copies it onto PAGAppOpenRequest,
     * so an unset value replaces that class's 3500 default with 0.
     */
    int timeout;

    public int getTimeout() {
        return timeout;
    }

    public static class Builder {
        private final LegacyAppOpenRequest request = new LegacyAppOpenRequest();

        public Builder setSize(int width, int height) {
            request.width = width;
            request.height = height;
            return this;
        }

        public Builder setTimeout(int timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder setExpressAd(boolean expressAd) {
            request.expressAd = expressAd;
            return this;
        }

        public Builder setAsync(boolean async) {
            request.async = async;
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

        public Builder setExtras(Map<String, String> extras) {
            request.extras = extras == null ? new HashMap<String, String>() : extras;
            return this;
        }

        public Builder setScenario(String scenario) {
            request.scenario = scenario;
            return this;
        }

        /**
         * Returns the same instance each time, like the parent Builder.
         */
        public LegacyAppOpenRequest build() {
            return request;
        }
    }
}
