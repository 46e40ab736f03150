package com.bytedance.sdk.openadsdk.mediation.adapter.bigo;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Shared helpers of the Bigo adapter: its own error codes, the mediation info sent with each
 * request, the banner sizes Bigo serves and the app's extras.
 */
public class BigoAdapterUtils {
    public static final String MEDIATION_NAME = "pangle";

    public static PAGMErrorModel getAdapterError(int code) {
        String message;
        switch (code) {
            case 102:
                message = "Context is null";
                break;
            case 103:
                message = "Slot id is empty";
                break;
            case 104:
                message = "Unsupported banner size";
                break;
            case 105:
                message = "Native ad icon view is missing or is not an ImageView";
                break;
            case 106:
                message = "Ad type is not supported";
                break;
            default:
                message = "Unknown adapter error";
        }
        return new PAGMErrorModel(code, message);
    }

    /**
     * The JSON Bigo reads from a request's ext to know which mediation sent it.
     */
    public static String createPangleMediationInfo() {
        try {
            return new JSONObject().put("mediationName", MEDIATION_NAME).toString();
        } catch (JSONException e) {
            return "";
        }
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

    public static List<PAGMBannerSize> getBannerSizeCollection() {
        return Arrays.asList(new PAGMBannerSize(320, 50), new PAGMBannerSize(300, 250));
    }

    public static String getAppName(Bundle extras) {
        return extras == null ? null : extras.getString("app_name");
    }

    public static Integer getAppLogoId(Bundle extras) {
        return extras == null || !extras.containsKey("app_logo_id") ? null : extras.getInt("app_logo_id");
    }
}
