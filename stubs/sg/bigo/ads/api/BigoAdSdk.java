// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

import android.content.Context;

/** Holds the app context and app id handed in at init; loaders read the context for their views. */
public final class BigoAdSdk {
    static Context sContext;
    static String sAppId;

    private BigoAdSdk() {
    }

    public static void initialize(Context context, String appId) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppId = appId;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static String getAppId() {
        return sAppId;
    }
}
