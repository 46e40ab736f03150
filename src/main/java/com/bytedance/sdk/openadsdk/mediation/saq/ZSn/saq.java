package com.bytedance.sdk.openadsdk.mediation.saq.ZSn;

import com.bytedance.sdk.openadsdk.mediation.isa.util.MediationLogger;

/**
 * Logs an error, as {@link MediationLogger} does.
 */
public class saq {

    public static void gEV(String tag, String... parts) {
        MediationLogger.logError(tag, (Object[]) parts);
    }
}
