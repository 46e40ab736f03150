/*
 * Adapts a network native ad to the PAGNativeAdData interface. The constructor keeps the loaded ad
 * only if it is a PAGMNativeAd; otherwise every getter falls back to null or the image media type.
 * Asset getters forward to the network ad, while getMediaView moves the network's media view into
 * a new PAGMediaView on each call.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.core.source.loader.LoadedAd;

/**
 * A wrapper class for a PAGMNativeAd object.
 */
public class NativeAdWrapper implements PAGNativeAdData {
    private final Context context;

    private PAGMNativeAd nativeAd;

    /**
     * Constructs a new instance of NativeAdWrapper.
     *
     * @param context  The context.
     * @param loadedAd The loaded AD.
     */
    public NativeAdWrapper(Context context, LoadedAd loadedAd) {
        this.context = context;
        PAGMBaseAd ad = loadedAd.getResult().getAd();
        if (ad instanceof PAGMNativeAd) {
            nativeAd = (PAGMNativeAd) ad;
        }
    }

    /**
     * Gets the icon associated with the ad.
     *
     * @return The icon associated with the ad.
     */
    @Override
    public PAGImageItem getIcon() {
        if (nativeAd != null) {
            // The icon is always reported as 300 by 300, whatever the real image size.
            return new PAGImageItem(300, 300, nativeAd.getIconUrl());
        }
        return null;
    }

    @Override
    public View getAdChoicesView() {
        // No ad choices view is ever supplied.
        return null;
    }

    @Override
    public View getAdLogoView() {
        return nativeAd != null ? nativeAd.getAdLogoView() : null;
    }

    @Override
    public String getTitle() {
        return nativeAd != null ? nativeAd.getTitle() : null;
    }

    @Override
    public String getDescription() {
        return nativeAd != null ? nativeAd.getAdDescription() : null;
    }

    @Override
    public String getButtonText() {
        return nativeAd != null ? nativeAd.getActionText() : null;
    }

    @Override
    public PAGMediaView getMediaView() {
        if (nativeAd != null) {
            // 构造一个新的MediaView
            PAGMediaView pagMediaView = new PAGMediaView(context);
            // 移除原有父View
            View gMediaView = nativeAd.getMediaView();
            if (gMediaView != null) {
                ViewParent parent2 = gMediaView.getParent();
                if (parent2 instanceof ViewGroup) {
                    ViewGroup gMediaViewParent = (ViewGroup) parent2;
                    // A view can have only one parent, so it must be detached first or addView
                    // would throw IllegalStateException; this also pulls it out of a container
                    // built by an earlier call.
                    gMediaViewParent.removeView(gMediaView);
                }
                pagMediaView.addView(gMediaView);
                return pagMediaView;
            }
        }
        // Reached when there is no native ad or the network gives no media view.
        return null;
    }

    @Override
    public PAGNativeMediaType getMediaType() {
        if (nativeAd != null) {
            if (nativeAd.isVideo()) {
                return PAGNativeMediaType.PAGNativeMediaTypeVideo;
            } else {
                return PAGNativeMediaType.PAGNativeMediaTypeImage;
            }
        } else {
            // Defaults to the image type when the loaded ad was not native.
            return PAGNativeMediaType.PAGNativeMediaTypeImage;
        }
    }

}
