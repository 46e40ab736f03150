package com.bytedance.sdk.openadsdk.mediation.report;

/**
 * The names of the init stages that the init timer marks.
 */
public class InitStages {
    public static final String START_INIT = "start_init";
}
