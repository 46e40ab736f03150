package com.bytedance.sdk.openadsdk.mediation.Mg;

/**
 * The SDK's default tag, the one its log calls use.
 */
public class ZOU {

    public static String ZA() {
        return "PAGMediationSDK";
    }
}
