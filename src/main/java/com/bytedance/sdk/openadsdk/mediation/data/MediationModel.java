package com.bytedance.sdk.openadsdk.mediation.data;

/**
 * The model a {@link com.bytedance.sdk.openadsdk.mediation.isa.config.ModelHolder} holds.
 */
public class MediationModel {
}
