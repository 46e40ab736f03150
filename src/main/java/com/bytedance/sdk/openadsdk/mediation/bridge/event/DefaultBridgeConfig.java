/*
 * Supplies fixed settings for the logging library's LogConfig: debug, verbose, realtime and
 * monitoring are all off, network checks go to NetworkUtils, background work runs on the shared
 * ThreadPools executor, and strings are encrypted and decrypted with CryptoUtils using the key
 * from KeyProvider.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.event;

import android.content.Context;

import com.bytedance.sdk.component.log.core.api.LogConfig;
import com.bytedance.sdk.component.log.core.api.LogListener;
import com.bytedance.sdk.component.log.core.api.LogStrategy;
import com.bytedance.sdk.component.log.core.api.event.LogEvent;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.mediation.common.thread.ThreadPools;
import com.bytedance.sdk.openadsdk.mediation.security.KeyProvider;

import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * 默认配置实现
 */
public class DefaultBridgeConfig implements LogConfig {
    private final String tag = "[PAGM_6572]";

    @Override
    public LogEvent createEvent(JSONObject j) {
        return null;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isNetworkAvailable(Context ctx) {
        return NetworkUtils.isNetworkAvailable(ctx);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isVerbose() {
        return false;
    }

    @Override
    public Executor getExecutor() {
        // The executor is fetched from ThreadPools on each call rather than being stored in this
        // object.
        return ThreadPools.getExecutor();
    }

    @Override
    public Executor getUploadExecutor() {
        return null;
    }

    @Override
    public LogStrategy getStrategy() {
        return null;
    }

    @Override
    public String encrypt(String raw) {
        // Both encrypt and decrypt fetch the key from KeyProvider on every call, so a key change
        // there applies from the next call without rebuilding this config.
        return com.bytedance.sdk.component.crypto.CryptoUtils.encrypt(raw, KeyProvider.getKey());
    }

    @Override
    public String decrypt(String cipher) {
        return com.bytedance.sdk.component.crypto.CryptoUtils.decrypt(cipher, KeyProvider.getKey());
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public LogListener getListener() {
        return null;
    }

    @Override
    public long getInterval() {
        // Fixed interval of 40000; nothing in this class sets its unit.
        return 40_000L;
    }

    @Override
    public boolean isMonitorEnabled() {
        return false;
    }

    @Override
    public int getChannel() {
        // Returns the fixed channel 1, the same value EventRecord.toJson writes under "channel".
        return 1;
    }
}
