/*
 * Both values are read fresh on each call from the Context's Resources DisplayMetrics, so they
 * follow its current configuration; a null context throws.
 */
package com.bytedance.sdk.openadsdk.mediation.EzX;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenSize {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
