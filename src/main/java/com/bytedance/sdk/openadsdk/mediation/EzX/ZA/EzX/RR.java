package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A legacy app-open request, built by {@link saq}: a {@link KzK} with the screen size and the
 * load timeout.
 */
public class RR extends KzK {
    int width;
    int height;
    int timeout;

    public int getTimeout() {
        return timeout;
    }

    public static class saq {
        private final RR request = new RR();

        public saq saq(int width, int height) {
            request.width = width;
            request.height = height;
            return this;
        }

        public saq ZSn(int timeout) {
            request.timeout = timeout;
            return this;
        }

        public saq ZA(boolean expressAd) {
            request.expressAd = expressAd;
            return this;
        }

        public saq saq(boolean async) {
            request.async = async;
            return this;
        }

        public saq saq(String key, Bundle bundle) {
            request.bundles.putBundle(key, bundle);
            return this;
        }

        public saq EzX(String sdkParams) {
            request.sdkParams = sdkParams;
            return this;
        }

        public saq ZA(int muteStatus) {
            request.muteStatus = muteStatus;
            return this;
        }

        public saq saq(Map<String, String> extras) {
            request.extras = extras == null ? new HashMap<String, String>() : extras;
            return this;
        }

        public saq ZSn(String scenario) {
            request.scenario = scenario;
            return this;
        }

        public RR saq() {
            return request;
        }
    }
}
