package com.bytedance.sdk.openadsdk.mediation.base;

import android.content.Context;

/**
 * Holds the host app's context for the whole SDK; the other context providers hand on to it.
 */
public class ContextHolder {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static Context getContext() {
        return context;
    }
}
