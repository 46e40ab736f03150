package com.bytedance.sdk.openadsdk.mediation.Mg;

/**
 * The SDK's default tag, the one its log calls use.
 */
public class SdkTag {

    public static String getDefault() {
        return "PAGMediationSDK";
    }
}
