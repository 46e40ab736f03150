/*
 * Abstract source of two eCPM infos: the winning one and the shown one.
 */
package com.bytedance.sdk.openadsdk.api.model;

public abstract class PAGRevenueInfo {
    public abstract PAGAdEcpmInfo getWinEcpm();

    public abstract PAGAdEcpmInfo getShowEcpm();
}
