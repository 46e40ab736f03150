package com.bytedance.sdk.openadsdk.mediation.common;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder;

/**
 * The app context, as {@link ContextHolder} holds it.
 */
public class MediationContextProvider {
    public static Context get() {
        return ContextHolder.getContext();
    }
}
