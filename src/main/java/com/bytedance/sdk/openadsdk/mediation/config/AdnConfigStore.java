package com.bytedance.sdk.openadsdk.mediation.config;

import com.bytedance.sdk.openadsdk.mediation.base.model.AdnConfig;

import org.json.JSONObject;

/**
 * ADN 配置存储接口
 * 负责 ADN 配置的加载和保存
 */
public interface AdnConfigStore {
    /** 获取配置 */
    AdnConfig getAdnConfig(String adnName);

    /** 保存配置 */
    void saveConfig(JSONObject json);
    
}
