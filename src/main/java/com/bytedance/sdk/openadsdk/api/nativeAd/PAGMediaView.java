/*
 * A FrameLayout subclass that adds only a Context constructor and has no behavior of its own.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds the network's media view. */
public class PAGMediaView extends FrameLayout {
    public PAGMediaView(Context context) {
        super(context);
    }
}
