package com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV;

/**
 * Hears how a legacy rewarded load ended: with an error, or loaded.
 */
public interface ZSn {

    void saq(com.bytedance.sdk.openadsdk.mediation.EzX.saq_2 error);

    void saq();
}
