/*
 * Only the container is final and required. Every other field is public and mutable, stays null
 * unless assigned after construction, and travels with the binder into registerViewForInteraction.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/** The app's views for a native ad. */
public class PAGViewBinder {
    public final ViewGroup containerViewGroup;
    public TextView titleTextView;
    public TextView descriptionTextView;
    public View callToActionButtonView;
    public ViewGroup mediaContentViewGroup;
    public ImageView iconImageView;
    public ViewGroup logoViewGroup;
    public View dislikeView;
    public Map<String, Object> extras;

    public PAGViewBinder(ViewGroup containerViewGroup) {
        this.containerViewGroup = containerViewGroup;
    }
}
