/*
 * Exposes the base error's code and message fields through getters, and its message lookup for a
 * code through a static method.
 */
package com.bytedance.sdk.openadsdk.mediation.error;

/**
 * The same error as {@link com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError}, with
 * getters.
 */
public class MediationLoadError extends com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError {
    public MediationLoadError(int code, String message) {
        super(code, message);
    }

    public static String getMessage(int code) {
        return messageFor(code);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
