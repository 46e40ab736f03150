package com.bytedance.sdk.openadsdk.mediation.core.util;

/**
 * Another name of the SDK's log; {@link com.bytedance.sdk.openadsdk.mediation.isa.util.MediationLogger} does the work.
 */
public class MediationLogger extends com.bytedance.sdk.openadsdk.mediation.isa.util.MediationLogger {
}
