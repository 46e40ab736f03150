// Replacement for an internal component of the maker that cannot be had here (called members only).
package com.bytedance.sdk.component.log.core.api;

import android.content.Context;

import com.bytedance.sdk.component.log.core.api.event.LogEvent;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public interface LogConfig {
    LogEvent createEvent(JSONObject json);

    String getTag();

    boolean isNetworkAvailable(Context context);

    boolean isDebug();

    boolean isVerbose();

    Executor getExecutor();

    Executor getUploadExecutor();

    LogStrategy getStrategy();

    String encrypt(String raw);

    String decrypt(String cipher);

    boolean isRealtime();

    LogListener getListener();

    long getInterval();

    boolean isMonitorEnabled();

    int getChannel();
}
