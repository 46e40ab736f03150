package com.bytedance.sdk.openadsdk.mediation.EzX;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class fa {

    public static int EzX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int ZSn(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
