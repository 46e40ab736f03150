package com.bytedance.sdk.openadsdk.mediation.config;

import com.bytedance.sdk.openadsdk.mediation.adn.AdnLoadParams;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnInfo;
import com.bytedance.sdk.openadsdk.mediation.callback.AdnLoadCallback;

import org.json.JSONArray;

/**
 * ADN 注册接口
 * 负责 ADN 的注册和管理
 */
public interface AdnRegistry {
    /** 检查 ADN 是否准备好 */
    boolean isReady();

    /** 加载 ADN */
    void loadAdn(AdnLoadParams config, AdnLoadCallback callback);

    /** 获取 ADN 信息 */
    AdnInfo getAdnInfo(String adnName);

    /** 应用 ADN 列表 */
    void applyAdnList(JSONArray adnList);
}
