/*
 * Holds a slot's least gap between two shows and converts its seconds text to milliseconds once,
 * in the constructor. PacingChecker compares that value with the time since the last recorded
 * show.
 */
package com.bytedance.sdk.openadsdk.mediation.common.freqctl;

/**
 * A slot's pacing: the least time, in seconds, between two shows of its ads.
 */
public class PacingRule {
    private final int adType;
    private final String slotId;
    private final String placementId;
    private final String version;
    private final int timingMode;
    private final long pacingMs;
    private final String ruleId;

    public PacingRule(int adType, String slotId, String placementId, String version, int timingMode, String pacing, String ruleId) {
        this.adType = adType;
        this.slotId = slotId;
        this.placementId = placementId;
        this.version = version;
        this.timingMode = timingMode;
        long ms;
        try {
            // Fractions keep to the millisecond, so "1.5" gives 1500. Null or non-numeric text
            // throws a RuntimeException and leaves 0, which lets every request pass the pacing
            // check.
            ms = (long) (Double.parseDouble(pacing) * 1000);
        } catch (RuntimeException e) {
            ms = 0;
        }
        this.pacingMs = ms;
        this.ruleId = ruleId;
    }

    public String getSlotId() {
        return slotId;
    }

    public long getPacingMs() {
        return pacingMs;
    }

    public String getRuleId() {
        return ruleId;
    }
}
