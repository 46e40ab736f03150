package com.bytedance.sdk.openadsdk.mediation.nativead;

import com.bytedance.sdk.openadsdk.mediation.Mg.ZOU;

public class MediationConfig {

    /**
     * Evaluated once, when the class is first initialized, and never reassigned.
     */
    public static final String defaultTag = ZOU.ZA();

    public static boolean enabled = true;
}
