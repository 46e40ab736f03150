/*
 * Success is signalled only from onAdLoaded, after the chosen campaign and baseAd's success flag
 * are set, so a later registerViewForInteraction sees that campaign. Failures come either from
 * Mintegral's error text or from an empty campaign list, and both are reported under the Mintegral
 * error code. Impression and click events are skipped silently until mediation assigns
 * pagmNativeAdCallback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralAdapterUtils;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;

/**
 * A Mintegral native ad: loads one campaign through NativeBaseAd, takes its texts as the ad's
 * assets and reports impression and click to the native callback.
 */
public class MintegralNativeAd extends PAGMNativeAd implements NativeListener.NativeAdListener {
    /**
     * Handles the request and the view registration, and is given the same load callback this
     * object reports to.
     */
    private final NativeBaseAd<PAGMNativeAd> baseAd;
    private final PAGMAdLoadCallback<PAGMNativeAd> callback;
    /**
     * Null until onAdLoaded succeeds; registerViewForInteraction passes it to baseAd as it stands.
     */
    private Campaign campaign;

    public MintegralNativeAd(PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> callback) {
        this.baseAd = new NativeBaseAd<>(configuration, callback);
        this.callback = callback;
    }

    public void loadAd() {
        baseAd.loadAd(this);
    }

    @Override
    public void onAdLoaded(List<Campaign> campaigns, int template) {
        // A null or empty list fails with the message "no campaign" under code 108.
        if (campaigns == null || campaigns.isEmpty()) {
            callback.onFailure(MintegralAdapterUtils.getAdnError("no campaign"));
            return;
        }
        // Only the first campaign is used. For example, from a list of three, only the first one's
        // texts become the assets.
        campaign = campaigns.get(0);
        // Set before onSuccess, so the flag is already true when the callback runs.
        baseAd.isLoadSuccess = true;
        setTitle(campaign.getAppName());
        setAdDescription(campaign.getAppDesc());
        setActionText(campaign.getAdCall());
        callback.onSuccess(this);
    }

    @Override
    public void onAdLoadError(String error) {
        callback.onFailure(MintegralAdapterUtils.getAdnError(error));
    }

    @Override
    public void onAdClick(Campaign campaign) {
        if (pagmNativeAdCallback != null) {
            pagmNativeAdCallback.onAdClicked();
        }
    }

    @Override
    public void onLoggingImpression(int adSourceType) {
        if (pagmNativeAdCallback != null) {
            pagmNativeAdCallback.onAdShowed();
            // Revenue is reported with null extras right after each impression, so a receiver must
            // accept null.
            pagmNativeAdCallback.onAdReturnRevenue(null);
        }
    }

    @Override
    public void registerViewForInteraction(PAGMViewBinder binder, List<View> clickableViews) {
        // Only the binder's container is passed on; the binder's individual asset views are not
        // given to baseAd.
        baseAd.registerView(binder.getContainerViewGroup(), clickableViews, campaign);
    }

    @Override
    public void unregisterView() {
        baseAd.unregisterView();
    }

    /**
     * Replaces PAGMBaseAd's null default with baseAd's request id.
     */
    @Override
    public String getReqId() {
        return baseAd.getReqId();
    }
}
