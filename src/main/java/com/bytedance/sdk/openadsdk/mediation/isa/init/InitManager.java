/*
 * Tracks one-time SDK initialization and queues listeners until it completes. loadData loads
 * config through ConfigProvider's SdkConfigImpl, then always marks the manager initialized and
 * fires the queued listeners; updateConfig applies a new JSON config. Both then record the cost
 * and schedule background tasks that start init for each idle or failed adapter in the
 * getAdapters(false) and getAdapters(true) sets. getConfigSource classifies where the loaded
 * config came from and caches the answer.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.init;

import android.os.SystemClock;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.openadsdk.mediation.api.AdnError;
import com.bytedance.sdk.openadsdk.mediation.api.listener.SdkInitListener;
import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.core.adn.AdnInitializer;
import com.bytedance.sdk.openadsdk.mediation.core.adn.InitCostRecorder;
import com.bytedance.sdk.openadsdk.mediation.core.executor.MediationExecutor;
import com.bytedance.sdk.openadsdk.mediation.core.log.MediationLogger;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnAdapterInfoModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * SDK 初始化状态与回调的管理
 */
public class InitManager {

    private static volatile InitManager instance;

    /**
     * Becomes true only in loadData's finally block, set under this object's lock so it stays
     * consistent with pendingCallbacks.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Created by the first addInitCallback before init and set back to null when loadData drains
     * it, so later listeners are called directly.
     */
    private List<SdkInitListener> pendingCallbacks = null;

    /**
     * -1 means not yet computed; 1 or 2 are cached once found, while 0 for empty config is
     * returned but never cached.
     */
    private int configSource = -1;

    private final InitStateHolder state = InitStateHolder.getInstance();

    public static InitManager getInstance() {
        if (instance == null) {
            synchronized (InitManager.class) {
                if (instance == null) {
                    instance = new InitManager();
                }
            }
        }
        return instance;
    }

    private InitManager() {
    }

    public void loadData() {
        final long startTime = SystemClock.elapsedRealtime();
        try {
            // Any Throwable is logged and swallowed so the finally block still releases waiting
            // listeners.
            ConfigProvider.getInstance().getSdkImpl().loadConfig(true);
        } catch (Throwable e) {
            MediationLogger.error("PAGMediationSDK", "loadData", e);
        } finally {
            // The cost uses elapsed realtime and is passed with 1 here and 0 from updateConfig;
            // recording it also schedules adapter init.
            final long costTime = SystemClock.elapsedRealtime() - startTime;
            // 这里处理不管是否初始化失败，出无论如何改状态为已初始化，进行等待中的回调
            recordInitCost(1, costTime);
            // Set and the list taken under the lock that addInitCallback holds, so a callback
            // added from now on is invoked directly instead of queued.
            List<SdkInitListener> callbacks;
            synchronized (this) {
                initialized.set(true);
                callbacks = pendingCallbacks;
                pendingCallbacks = null;
            }
            // Listeners run outside the lock on the loading thread, so a slow listener does not
            // block other threads calling addInitCallback.
            if (callbacks != null && !callbacks.isEmpty()) {
                for (SdkInitListener callback : callbacks) {
                    callback.onInitFinished();
                }
            }
        }
    }

    /**
     * A null config returns before any work, so no cost is recorded and no adapter init is
     * scheduled.
     */
    public void updateConfig(JSONObject fullConfig, boolean isMemCache) {
        final long l = SystemClock.elapsedRealtime();
        if (fullConfig == null) {
            return;
        }
        try {
            ConfigProvider.getInstance().getSdkImpl().updateConfig(fullConfig, isMemCache);
        } catch (Throwable e) {
            MediationLogger.error("PAGMediationSDK", "updateConfig", e);
        }
        // Runs even when the update threw, so adapters are examined again after every non-null
        // update.
        recordInitCost(0, SystemClock.elapsedRealtime() - l);
    }

    /**
     * Adapter init is handed to the executor, keeping it off the caller's thread; one task queries
     * getAdapters(false) and then getAdapters(true).
     */
    private void recordInitCost(int isSync, long costTime) {
        InitCostRecorder.record(isSync, costTime);
        MediationExecutor.execute(new NamedRunnable("pagm_adn_init") {
            @Override
            public void run() {
                initAdapters(ConfigProvider.getInstance().getSdkImpl().getAdapters(false));
                initAdapters(ConfigProvider.getInstance().getSdkImpl().getAdapters(true));
            }
        });
    }

    /**
     * Submits one task per adapter so each lookup and init proceeds independently; an empty
     * collection submits nothing.
     */
    private void initAdapters(Collection<AdnConfig> adapters) {
        if (!adapters.isEmpty()) {
            for (final AdnConfig config : adapters) {
                MediationExecutor.execute(new NamedRunnable("pagm_adn_init") {
                    @Override
                    public void run() {
                        final String adapterName = config.getAdnInfo().getAdnName();
                        final AdnAdapterInfoModel adapterInfo =
                                AdapterRegistry.getInstance().getAdapterInfo(adapterName);
                        // An adapter named in config but unknown to AdapterRegistry is logged and
                        // skipped.
                        if (adapterInfo == null) {
                            MediationLogger.error("PAGMediationSDK", adapterName, "adnAdapterInfoModel is null");
                            return;
                        }
                        final int status;
                        // Only idle or failed adapters are started; checking and marking them
                        // initializing under one lock keeps a second task from starting a second
                        // init for the same adapter.
                        synchronized (adapterInfo) {
                            status = adapterInfo.getStatus();
                            if (status == AdnAdapterInfoModel.STATUS_IDLE || status == AdnAdapterInfoModel.STATUS_FAILED) {
                                adapterInfo.setStatus(AdnAdapterInfoModel.STATUS_INITIALIZING);
                            }
                        }
                        // The status read under the lock decides; init itself runs outside the
                        // lock so the adapter info is not held during a possibly long platform
                        // init.
                        if (status == AdnAdapterInfoModel.STATUS_IDLE || status == AdnAdapterInfoModel.STATUS_FAILED) {
                            new AdnInitializer(ContextHolder.getContext()).init(adapterName, new AdnInitializer.InitResultListener() {
                                @Override
                                public void onInitResult(int errCode, AdnError errMsg) {
                                    MediationLogger.info("PAGMediationSDK", adapterName, "init result: ", errCode, " msg: ", errMsg);
                                    // The error code and error are logged and stored on the
                                    // registry's shared adapter info.
                                    adapterInfo.setInitResult(errCode, errMsg);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Checking initialized and adding under the lock loadData uses means a listener is never added
     * after the list was drained, so none is lost; adding the same listener twice queues it twice
     * and it is called twice.
     */
    public void addInitCallback(SdkInitListener callback) {
        synchronized (this) {
            if (!initialized.get()) {
                if (pendingCallbacks == null) {
                    pendingCallbacks = Collections.synchronizedList(new ArrayList<SdkInitListener>());
                }
                pendingCallbacks.add(callback);
                return;
            }
        }
        // Runs on the caller's thread, outside the lock.
        callback.onInitFinished();
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Forwards to InitStateHolder; nothing in this class reads that state back.
     */
    public void setState(int state) {
        this.state.update(state);
    }

    /**
     * Example: with is_config_from_assert true, the first call caches and returns 1 and later
     * calls return 1 without touching the implementation; while config is empty it returns 0 and
     * checks again next time.
     */
    public int getConfigSource() {
        if (configSource != -1) {
            // 缓存
            return configSource;
        }
        if (ConfigProvider.getInstance().getSdkImpl().isConfigEmpty()) {
            return 0;
        }
        configSource = ConfigProvider.getInstance().getSdkImpl().getSettings().getBoolean("is_config_from_assert") ? 1 : 2;
        return configSource;
    }
}
