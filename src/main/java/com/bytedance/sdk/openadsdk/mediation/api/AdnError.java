package com.bytedance.sdk.openadsdk.mediation.api;

/**
 * Why an ad network's init failed: its code and message.
 */
public class AdnError {
    private final int code;
    private final String message;

    public AdnError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
