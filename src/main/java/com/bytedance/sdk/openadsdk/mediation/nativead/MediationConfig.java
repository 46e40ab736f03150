/*
 * Holds a default tag, read once from SdkTag when the class loads, and a mutable enabled switch.
 */
package com.bytedance.sdk.openadsdk.mediation.nativead;

import com.bytedance.sdk.openadsdk.mediation.Mg.SdkTag;

public class MediationConfig {

    public static final String defaultTag = SdkTag.getDefault();

    public static boolean enabled = true;
}
