package com.bytedance.sdk.openadsdk.mediation.ZA.fa;

/**
 * A native ad's creative, known by its render type (1 template, 2 self-rendering).
 */
public class Hq {
    private final int renderType;

    public Hq(int renderType) {
        this.renderType = renderType;
    }

    public int RR() {
        return renderType;
    }
}
