package com.bytedance.sdk.openadsdk.mediation.adapter.banner;

import android.os.Bundle;

import java.util.Collection;

/**
 * Maps the banner size an app asked for onto the sizes a network supports.
 */
public class PAGMBannerUtils {

    /**
     * The requested size maps to the supported size of the same width and height; an
     * unsupported or missing size maps to null.
     */
    public static PAGMBannerSize mappingSize(Bundle serverParameters, PAGMBannerSize requested, Collection<PAGMBannerSize> supported) {
        if (requested == null || supported == null) {
            return null;
        }
        for (PAGMBannerSize size : supported) {
            if (size.getWidth() == requested.getWidth() && size.getHeight() == requested.getHeight()) {
                return size;
            }
        }
        return null;
    }
}
