// Stand-in for the Mintegral SDK (not available here): a plain replacement that lets the adapters run.
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {
    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String error);

        void onAdClick(Campaign campaign);

        void onLoggingImpression(int adSourceType);
    }
}
