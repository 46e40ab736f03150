/*
 * Builds a vertical banner entirely in code from a PAGMNativeAdInfo. It first sizes itself from
 * the info's dp size, then stacks an icon, title, description, the optional media view, a logo
 * container and a call-to-action button, in that order. The view only displays the assets. Its
 * getters expose the created children so a caller can bind them, for example as the title or icon
 * views of a PAGMViewBinder. The icon is created empty, so the caller must load its image.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;

/**
 * A banner laid out from a native ad's assets: icon, title, description, media, logo and
 * call-to-action, built in code at the banner's size.
 */
public class PAGMNativeAdBannerView extends LinearLayout {
    private final TextView titleTextView;
    private final TextView descriptionTextView;
    private final Button callToActionButtonView;
    private final ImageView iconImageView;
    private final FrameLayout logoViewContainer;

    public PAGMNativeAdBannerView(PAGMNativeAdInfo info, Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Without a size, no layout params are set here.
        if (info.bannerAdSize != null) {
            // Converts dp to pixels, and the int cast drops any fraction. For example, at density
            // 2.0 a 320x50 size becomes 640x100 px, and at density 1.5 it becomes 480x75 px.
            float d = context.getResources().getDisplayMetrics().density;
            setLayoutParams(new ViewGroup.LayoutParams((int) (info.bannerAdSize.getWidth() * d), (int) (info.bannerAdSize.getHeight() * d)));
        }
        // Added with no image; whoever calls getIconImageView has to fill it.
        iconImageView = new ImageView(context);
        addView(iconImageView);
        titleTextView = new TextView(context);
        titleTextView.setText(info.title);
        addView(titleTextView);
        descriptionTextView = new TextView(context);
        descriptionTextView.setText(info.adDescription);
        addView(descriptionTextView);
        // The media view is added as is, so it must not already have a parent, or addView throws.
        if (info.mediaView != null) {
            addView(info.mediaView);
        }
        // The container is always created, even without a logo, so getLogoViewContainer never
        // returns null.
        logoViewContainer = new FrameLayout(context);
        addView(logoViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (info.adLogoView != null) {
            logoViewContainer.addView(info.adLogoView);
        }
        // The button is added last, so it sits below every other child.
        callToActionButtonView = new Button(context);
        callToActionButtonView.setText(info.actionText);
        addView(callToActionButtonView);
    }

    /**
     * Each getter returns a child created in the constructor, never null.
     */
    public View getTitleTextView() {
        return titleTextView;
    }

    public View getDescriptionTextView() {
        return descriptionTextView;
    }

    public View getCallToActionButtonView() {
        return callToActionButtonView;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public View getLogoViewContainer() {
        return logoViewContainer;
    }

    /**
     * The assets the banner view is built from.
     */
    public static class PAGMNativeAdInfo {
        /**
         * Every field is optional. A null size leaves layout params unset, null views are skipped,
         * and null texts leave their text views empty.
         */
        private PAGMBannerSize bannerAdSize;
        private String title;
        private String adDescription;
        private String actionText;
        private View mediaView;
        private View adLogoView;

        /**
         * Each setter returns this, so an info can be built in one chained expression.
         */
        public PAGMNativeAdInfo setBannerAdSize(PAGMBannerSize size) {
            bannerAdSize = size;
            return this;
        }

        public PAGMNativeAdInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public PAGMNativeAdInfo setAdDescription(String adDescription) {
            this.adDescription = adDescription;
            return this;
        }

        public PAGMNativeAdInfo setActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public PAGMNativeAdInfo setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public PAGMNativeAdInfo setAdLogoView(View adLogoView) {
            this.adLogoView = adLogoView;
            return this;
        }
    }
}
