// Stand-in for Firebase Analytics (analytics service, not available here): keeps and prints what
// was logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private final List<String> logged = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    /**
     * Any name and any parameters are kept as given, while Firebase Analytics validates events
     * before sending them to its service.
     */
    public synchronized void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name).append(" {");
        if (params != null) {
            for (String key : params.keySet()) line.append(key).append('=').append(params.get(key)).append(' ');
        }
        logged.add(line.append('}').toString());
        System.out.println("[Firebase] " + line);
    }

    public synchronized List<String> getLogged() {
        return new ArrayList<>(logged);
    }
}
