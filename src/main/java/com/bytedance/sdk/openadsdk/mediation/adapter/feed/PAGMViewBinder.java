/*
 * Packs the app's native ad views into one object through a Builder, so an adapter receives the
 * container and every asset view as a single argument. Only the container is required, at
 * construction. Every other view stays null unless its setter is called. Getters exist for the
 * container, title, description, call-to-action and icon. The media, logo and dislike views and
 * the extras are stored but have no getter here.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.feed;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's native ad views as handed to an adapter.
 */
public class PAGMViewBinder {
    private final ViewGroup containerViewGroup;
    private final View titleTextView;
    private final View descriptionTextView;
    private final View callToActionButtonView;
    private final ViewGroup mediaContentViewGroup;
    private final View iconImageView;
    private final ViewGroup logoViewGroup;
    private final View dislikeView;
    private final Map<String, Object> extras;

    private PAGMViewBinder(Builder b) {
        containerViewGroup = b.containerViewGroup;
        titleTextView = b.titleTextView;
        descriptionTextView = b.descriptionTextView;
        callToActionButtonView = b.callToActionButtonView;
        mediaContentViewGroup = b.mediaContentViewGroup;
        iconImageView = b.iconImageView;
        logoViewGroup = b.logoViewGroup;
        dislikeView = b.dislikeView;
        // Shares the builder's map rather than copying it, so an addExtras call made after build
        // still changes this binder's extras.
        extras = b.extras;
    }

    public ViewGroup getContainerViewGroup() {
        return containerViewGroup;
    }

    public View getTitleTextView() {
        return titleTextView;
    }

    public View getDescriptionTextView() {
        return descriptionTextView;
    }

    public View getCallToActionButtonView() {
        return callToActionButtonView;
    }

    public View getIconImageView() {
        return iconImageView;
    }

    public static class Builder {
        private final ViewGroup containerViewGroup;
        private View titleTextView;
        private View descriptionTextView;
        private View callToActionButtonView;
        private ViewGroup mediaContentViewGroup;
        private View iconImageView;
        private ViewGroup logoViewGroup;
        private View dislikeView;
        private final Map<String, Object> extras = new HashMap<>();

        /**
         * The container is fixed here and cannot be replaced later; a null container is not
         * rejected.
         */
        public Builder(ViewGroup containerViewGroup) {
            this.containerViewGroup = containerViewGroup;
        }

        /**
         * Takes the View object itself; calling it again replaces the previous one.
         */
        public Builder titleId(View v) {
            titleTextView = v;
            return this;
        }

        public Builder callToActionId(View v) {
            callToActionButtonView = v;
            return this;
        }

        public Builder descriptionTextId(View v) {
            descriptionTextView = v;
            return this;
        }

        public Builder mediaViewIdId(ViewGroup v) {
            mediaContentViewGroup = v;
            return this;
        }

        public Builder iconImageId(View v) {
            iconImageView = v;
            return this;
        }

        public Builder logoLayoutId(ViewGroup v) {
            logoViewGroup = v;
            return this;
        }

        public Builder dislikeViewId(View v) {
            dislikeView = v;
            return this;
        }

        /**
         * Merges into the accumulated map. A null map is ignored, and on a duplicate key the later
         * call's value wins.
         */
        public Builder addExtras(Map<String, Object> map) {
            if (map != null) {
                extras.putAll(map);
            }
            return this;
        }

        /**
         * Each call makes a new binder from the builder's current views, so one builder can
         * produce several binders, all sharing one extras map.
         */
        public PAGMViewBinder build() {
            return new PAGMViewBinder(this);
        }
    }
}
