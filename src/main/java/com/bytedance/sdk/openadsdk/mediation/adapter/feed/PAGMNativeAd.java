/*
 * Holds a loaded native ad's text and view assets. An adapter fills them through the setters
 * before reporting success, and callers read them through the getters. Mediation assigns the
 * public callback so the adapter can report impressions and clicks. Display itself goes through
 * registerViewForInteraction, which each subclass must implement.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.feed;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

import java.util.List;

/**
 * A native ad from an adapter: its assets, set by the adapter once loaded, and the views the app
 * registers to show it.
 */
public abstract class PAGMNativeAd extends PAGMBaseAd {
    /**
     * Null until mediation assigns it, so subclasses check it before firing events, as
     * MintegralNativeAd does.
     */
    public PAGMNativeAdCallback pagmNativeAdCallback;

    private String title;
    private String adDescription;
    private String actionText;
    private String iconUrl;
    private View adLogoView;
    private View mediaView;

    public abstract void registerViewForInteraction(PAGMViewBinder binder, List<View> clickableViews);

    /**
     * Does nothing by default. A subclass overrides it where registration must be undone, as
     * MintegralNativeAd does by forwarding to its base ad.
     */
    public void unregisterView() {
    }

    /**
     * Defaults to false; a subclass with video content overrides it.
     */
    public boolean isVideo() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public View getAdLogoView() {
        return adLogoView;
    }

    public void setAdLogoView(View adLogoView) {
        this.adLogoView = adLogoView;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }
}
