package com.bytedance.sdk.openadsdk.mediation.adapter.util;

import android.util.Log;

/**
 * Adapter logging: the message parts are joined and written to the Android log.
 */
public class PAGMLog {
    public static void e(String tag, String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String m : msgs) {
            sb.append(m);
        }
        Log.e(tag, sb.toString());
    }
}
