/*
 * Holds one process-wide BridgeConfig behind a singleton; callers store it with setConfig and read
 * it with getConfig, which returns null until a config has been set.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

/**
 * Bridge 配置持有者
 */
public class BridgeHolder {
    private static final BridgeHolder INSTANCE = new BridgeHolder();
    private static BridgeConfig config;

    private BridgeHolder() {
    }

    /**
     * 获取实例
     */
    public static BridgeHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 设置配置
     */
    public void setConfig(BridgeConfig config) {
        BridgeHolder.config = config;
    }

    /**
     * 获取配置
     */
    public BridgeConfig getConfig() {
        return config;
    }
}
