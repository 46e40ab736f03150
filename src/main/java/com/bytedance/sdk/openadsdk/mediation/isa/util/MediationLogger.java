package com.bytedance.sdk.openadsdk.mediation.isa.util;

import android.util.Log;

/**
 * The SDK's log; debug mode, off by default, lets the loader use its debug slot. Each call
 * joins its parts into one line of the Android log. The other MediationLogger names hand on to this one.
 */
public class MediationLogger {
    private static volatile boolean debugEnabled = false;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void log(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void logError(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(p instanceof Throwable ? Log.getStackTraceString((Throwable) p) : String.valueOf(p));
        }
        return sb.toString();
    }
}
