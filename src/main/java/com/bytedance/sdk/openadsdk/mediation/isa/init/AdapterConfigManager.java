/*
 * Declares a contract for applying mediation configuration from JSON (the whole config, an adapter
 * list, settings and init config) and for reading the result back: config code, id and last update
 * time, adapters by a test flag or by name, each adapter's settings, info and enabled state, the
 * request timeout and whether config is empty, plus requesting an adapter's init with a callback.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.init;

import com.bytedance.sdk.openadsdk.mediation.base.model.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnSetting;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnInfoModel;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnInitCallback;
import com.bytedance.sdk.openadsdk.mediation.core.model.BasePlatformAdapterModel;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public interface AdapterConfigManager {

    void applyConfig(JSONObject configJson);

    void applyAdapterList(JSONArray adapterList);

    void applySettings(JSONObject settings);

    void applyInitConfig(JSONObject initConfig);

    int getConfigCode();

    String getConfigId();

    long getLastUpdateTime();

    Collection<AdnConfig> getAdapters(boolean isTest);

    AdnSetting getAdapterSetting(String adapterName);

    boolean isAdapterEnabled(String adapterName);

    AdnInfoModel getAdapterInfo(String name);

    int getRequestTimeout();

    AdnConfig getAdapterByName(String name);

    boolean isConfigEmpty();

    void requestInit(BasePlatformAdapterModel basePlatformAdapterModel, AdnInitCallback initCallback);
}
