/*
 * Two kinds of native ad media: image and video.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

public enum PAGNativeMediaType {
    PAGNativeMediaTypeImage, PAGNativeMediaTypeVideo
}
