package com.bytedance.sdk.openadsdk.mediation.EzX;

import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;

/**
 * A load error of the legacy ads: {@code saq} is its code and {@code EzX} its message.
 */
public class saq_2 extends MediationLoadError {
    public final int saq;
    public final String EzX;

    public saq_2(int code, String message) {
        super(code, message);
        this.saq = code;
        this.EzX = message;
    }
}
