/*
 * Pairs an error code with its message for mediation load and show failures. messageFor maps the
 * SDK's known codes to fixed texts, and toString renders both as "code: message".
 */
package com.bytedance.sdk.openadsdk.mediation.base;

/**
 * A mediation load or show error: its code and message, and the SDK's message for each code.
 */
public class MediationLoadError {
    public final int code;
    public final String message;

    public MediationLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Maps a code to the SDK's text: 40054, for example, yields the no-fill message. Any code not
     * listed, including zero and negative values, falls through to the default text.
     */
    public static String messageFor(int code) {
        switch (code) {
            case 40050:
                return "ad load timeout";
            case 40051:
                return "no ad network adapter for the slot";
            case 40052:
                return "no ad loaded, please load an ad first";
            case 40053:
                return "no usable ad slot in the waterfall";
            case 40054:
                return "no ad filled by any slot";
            case 41008:
                return "Please do not call ad display repeatedly";
            case 41009:
                return "advertising failed, wrong ad type";
            case 41011:
                return "the ad network threw while showing the ad";
            default:
                return "unknown error";
        }
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
