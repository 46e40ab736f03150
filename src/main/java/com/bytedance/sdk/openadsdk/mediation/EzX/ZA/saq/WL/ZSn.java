package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL;

/**
 * Hears how a legacy app-open load ended: with an error, or loaded.
 */
public interface ZSn {

    void saq(com.bytedance.sdk.openadsdk.mediation.EzX.saq_2 error);

    void saq();
}
