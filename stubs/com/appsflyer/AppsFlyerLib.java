// Stand-in for the AppsFlyer SDK (attribution service, not available here): keeps and prints
// what was logged.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private final List<String> logged = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void logAdRevenue(AFAdRevenueData data, Map<String, ?> params) {
        record("adRevenue " + data + " " + params);
    }

    /**
     * The listener is never called here, whereas AppsFlyer reports the outcome of the send to it.
     */
    public synchronized void logEvent(Context context, String name, Map<String, ?> values, Object listener) {
        record("event " + name + " " + values);
    }

    public synchronized List<String> getLogged() {
        return new ArrayList<>(logged);
    }

    private void record(String line) {
        logged.add(line);
        System.out.println("[AppsFlyer] " + line);
    }
}
