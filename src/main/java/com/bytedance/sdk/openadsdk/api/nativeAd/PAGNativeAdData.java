/*
 * Read-only accessors for a native ad's assets: icon, text fields, AdChoices and logo views, the
 * media view and its media type.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.PAGNativeMediaType;

public interface PAGNativeAdData {
    PAGImageItem getIcon();

    View getAdChoicesView();

    View getAdLogoView();

    String getTitle();

    String getDescription();

    String getButtonText();

    PAGMediaView getMediaView();

    PAGNativeMediaType getMediaType();
}
