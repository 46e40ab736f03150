package com.bytedance.sdk.openadsdk.mediation.common.util;

import java.util.UUID;

/**
 * Makes the id of each ad request.
 */
public class RequestIdHelper {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
