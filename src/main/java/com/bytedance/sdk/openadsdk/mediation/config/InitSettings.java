package com.bytedance.sdk.openadsdk.mediation.config;

import org.json.JSONObject;

/**
 * 初始化配置接口
 * 负责初始化相关的配置管理
 */
public interface InitSettings {
    /** 更新配置 */
    void updateSettings(JSONObject json);

    /** 获取初始化策略 */
    int getInitStrategy();

    /** 获取最大重试次数 */
    int getMaxRetryCount();

    /** 获取超时时间 */
    long getTimeoutMillis();
}
