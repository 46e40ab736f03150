package com.bytedance.sdk.openadsdk.mediation.ZA.fa;

/**
 * A native ad's creative, known by its render type (1 template, 2 self-rendering).
 */
public class AdCreative {
    private final int renderType;

    public AdCreative(int renderType) {
        this.renderType = renderType;
    }

    public int getRenderType() {
        return renderType;
    }
}
