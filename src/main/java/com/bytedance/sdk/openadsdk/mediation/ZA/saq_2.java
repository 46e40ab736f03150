package com.bytedance.sdk.openadsdk.mediation.ZA;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder;

/**
 * The app context, as {@link ContextHolder} keeps it.
 */
public class saq_2 {

    public static Context saq() {
        return ContextHolder.getContext();
    }
}
