package com.bytedance.sdk.openadsdk.mediation.adapter.mintegral;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;

/**
 * Shared helpers of the Mintegral adapter: its own error codes, Mintegral's errors, consent and
 * the mute preference.
 */
public class MintegralAdapterUtils {
    /** Mintegral reports its errors as text; they are passed on under this code. */
    public static final int ADN_ERROR_CODE = 108;

    private static volatile int paConsent = -1;

    public static PAGMErrorModel getAdapterError(int code) {
        String message;
        switch (code) {
            case 103:
                message = "Ad unit id is empty";
                break;
            case 106:
                message = "Context is null";
                break;
            default:
                message = "Unknown adapter error";
        }
        return new PAGMErrorModel(code, message);
    }

    public static PAGMErrorModel getAdnError(String message) {
        return new PAGMErrorModel(ADN_ERROR_CODE, message);
    }

    /**
     * Keeps the personalised-ads consent that the next Mintegral request goes out with.
     */
    public static void setPAConsent(int consent) {
        paConsent = consent;
    }

    public static int getPAConsent() {
        return paConsent;
    }

    /**
     * -1 when the app set no mute preference, 1 to mute, 0 to play sound.
     */
    public static int getMuteAudioStatus(PAGMAdConfiguration configuration) {
        Bundle extras = configuration.getMediationExtras();
        if (extras == null || !extras.containsKey("mute_audio")) {
            return -1;
        }
        return extras.getBoolean("mute_audio") ? 1 : 0;
    }
}
