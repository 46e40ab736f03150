/*
 * Merges the ADN config store, init settings, slot holder, ADN registry and settings handler
 * contracts into one interface. It adds queries for app identity, test and debug modes, logging,
 * region, privacy, retry and load limits, per-ADN switches, settings, slot ids and skip lists. It
 * also adds reset and access to the backing key-value store. One implementing object answers all
 * of them, so callers hold a single reference.
 */
package com.bytedance.sdk.openadsdk.mediation.config.core;

import com.bytedance.sdk.openadsdk.mediation.base.env.SettingsHandler;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnSetting;
import com.bytedance.sdk.openadsdk.mediation.config.AdnConfigStore;
import com.bytedance.sdk.openadsdk.mediation.config.AdnRegistry;
import com.bytedance.sdk.openadsdk.mediation.config.AdnSlotHolder;
import com.bytedance.sdk.openadsdk.mediation.config.InitSettings;
import com.bytedance.sdk.openadsdk.mediation.util.KeyValueStore;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 主配置接口
 * 继承所有子接口，提供完整的配置管理功能
 */
public interface MediationConfig extends 
        AdnConfigStore, 
        InitSettings, 
        AdnSlotHolder, 
        AdnRegistry, 
        SettingsHandler {


    /**
     * Among the members declared in this interface, only setLocale and reset change state; the
     * rest are queries.
     */
    String getPackageName();

    /** 获取 SDK 版本 */
    String getSdkVersion();

    /** 获取应用 ID */
    String getAppId();

    /** 获取应用名称 */
    String getAppName();

    /** 获取应用 key */
    String getAppKey();

    /** 是否测试模式 */
    boolean isTestMode();

    /** 是否调试模式 */
    boolean isDebugMode();

    /** 获取日志级别 */
    int getLogLevel();

    /** 获取渠道信息 */
    String getChannel();

    /** 获取地区 */
    String getRegion();

    /** 设置区域信息 */
    void setLocale(String locale);

    
    /** 获取GDPR设置 */
    String getGdprConsent();

    /** 获取隐私政策 */
    String getPrivacyUrl();

    /** 获取广告源 */
    String getAdnSource();

    
    /** 获取额外数据 */
    String getExtraData();

    /** 获取额外参数 */
    Map<String, String> getExtraParams();

    

    /** 是否启用广告 */
    boolean isAdnEnabled();

    /** 是否实时模式 */
    boolean isRealtimeEnabled();

    
    /** 获取重试间隔 */
    int getRetryInterval();

    /** 获取最大加载次数 */
    int getMaxLoadCount();

    /** 获取ADN开关 */
    Map<String, Boolean> getAdnSwitches();

    /** 获取ADN配置 */
    Map<String, AdnSetting> getAdnSettings();

    /** 重置配置 */
    void reset();

    /** 获取存储实例 */
    KeyValueStore getStorage();

    /** 获取广告位ID */
    Map<String, List<String>> getAdnSlotIds();

    /** 需要跳过的广告源 */
    HashSet<String> getSkipAdns();

    /** 是否启用广告加载 */
    boolean isAdnLoadEnabled();

    boolean isSplashEnabled();
    
}
