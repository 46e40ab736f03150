/*
 * Loads a Mintegral native ad for a PAGM configuration, generic over the ad type T given to the
 * load callback. loadAd checks the context and slot id, then builds either a plain or a bid native
 * handler from the same property map. It attaches the caller-supplied NativeAdListener, so load
 * results reach that listener rather than this class. registerView and unregisterView forward view
 * binding and release to whichever handler was created.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralAdapterUtils;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

public class NativeBaseAd<T> {

    // Mintegral native ad
    private MBNativeHandler mbNativeHandler;
    private MBBidNativeHandler mbBidNativeHandler;

    // Native ad configuration.
    private final PAGMAdConfiguration mConfiguration;

    // The callback receiving native ad load results.
    private final PAGMAdLoadCallback<T> mCallback;
    /**
     * Not set to true anywhere in this class; while it is false, getReqId returns null.
     */
    protected boolean isLoadSuccess = false;

    public NativeBaseAd(PAGMAdConfiguration configuration, PAGMAdLoadCallback<T> loadCallback) {
        this.mConfiguration = configuration;
        this.mCallback = loadCallback;
    }

    public void loadAd(NativeListener.NativeAdListener adListener) {
        Bundle serverParameters = mConfiguration.getServerParameters();
        String appId = serverParameters.getString("adn_unit_id");
        String adUnitId = serverParameters.getString("adn_slot_id");
        Context context = mConfiguration.getContext();

        if (context == null) {
            mCallback.onFailure(MintegralAdapterUtils.getAdapterError(106));
            return;
        }
        // A missing app id becomes an empty string rather than an error; only a missing slot id
        // fails the load.
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }
        if (TextUtils.isEmpty(adUnitId)) {
            mCallback.onFailure(MintegralAdapterUtils.getAdapterError(103));
            return;
        }

        MintegralAdapterUtils.setPAConsent(mConfiguration.getPAConsent());

        // Requests a single ad with video allowed; the same map feeds both the plain and the bid
        // handler.
        Map<String, Object> map = MBNativeHandler.getNativeProperties(appId, adUnitId);
        map.put("videoSupport", true);
        map.put("ad_num", 1);
        if (TextUtils.isEmpty(mConfiguration.getBidResponse())) {
            mbNativeHandler = new MBNativeHandler(map, context);
            mbNativeHandler.setAdListener(adListener);
            mbNativeHandler.load();
        } else {
            mbBidNativeHandler = new MBBidNativeHandler(map, context);
            mbBidNativeHandler.setAdListener(adListener);
            mbBidNativeHandler.bidLoad(mConfiguration.getBidResponse());
        }

    }

    /**
     * Both handlers are checked independently, so the view binds to whichever one loadAd created.
     */
    public void registerView(View view, List<View> view_list, Campaign campaign) {
        if (mbNativeHandler != null) {
            mbNativeHandler.registerView(view, view_list, campaign);
        }
        if (mbBidNativeHandler != null) {
            mbBidNativeHandler.registerView(view, view_list, campaign);
        }
    }

    /**
     * Releases each handler that exists, using the bid-specific release call for the bid handler.
     */
    public void unregisterView() {
        if (mbNativeHandler != null) {
            mbNativeHandler.release();
        }
        if (mbBidNativeHandler != null) {
            mbBidNativeHandler.bidRelease();
        }
    }

    /**
     * Only the plain handler supplies a request id; after a bid load this returns null.
     */
    public String getReqId() {
        if (mbNativeHandler != null && isLoadSuccess) {
            return mbNativeHandler.getRequestId();
        }
        return null;
    }
}
