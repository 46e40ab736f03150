/*
 * Holds the mediation config in memory and applies a full config JSON to it: top-level values, the
 * network adapter list, per-placement load plans, settings merged into the shared
 * MediationSettings, and the init config. updateConfig applies a config and then persists it
 * unless asked to keep it in memory only. loadConfig reads back what saveConfig kept and applies
 * it, and subclasses supply that storage. requestInit starts one network's init and maps its
 * result code to a success or a failure callback.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.init;

import com.bytedance.sdk.openadsdk.mediation.api.AdnError;
import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnSetting;
import com.bytedance.sdk.openadsdk.mediation.base.settings.MediationSettings;
import com.bytedance.sdk.openadsdk.mediation.common.store.SlotConfigStore;
import com.bytedance.sdk.openadsdk.mediation.core.adn.AdnInitializer;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnInfoModel;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnInitCallback;
import com.bytedance.sdk.openadsdk.mediation.core.model.BasePlatformAdapterModel;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadPlan;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mediation config the SDK runs on:
 * {"code", "config_id", "request_timeout", "adn_list": [AdnConfig...], "settings": {...},
 * "init_config": {...}, "placements": [AdLoadPlan...]}. An update is kept where the implementation keeps it and read back by
 * loadConfig on the next start.
 */
public abstract class SdkConfigImpl implements AdapterConfigManager {
    /**
     * Keyed by network name and rebuilt whenever a config carries an adn_list.
     */
    private final Map<String, AdnConfig> adapters = new ConcurrentHashMap<>();
    /**
     * Names of the networks marked is_custom in the last applied adn_list.
     */
    private final Set<String> customAdns = java.util.Collections.synchronizedSet(new HashSet<String>());
    /**
     * Keyed by placement id and rebuilt only when a config carries a placements array.
     */
    private final Map<String, AdLoadPlan> plans = new ConcurrentHashMap<>();
    private volatile JSONObject initConfig = new JSONObject();
    private volatile int configCode;
    private volatile String configId;
    private volatile long lastUpdateTime;
    private volatile int requestTimeout;
    private volatile String sdkName = "pangle";
    private volatile String currency = "USD";

    /** Keeps the full config so that the next start reads it back. */
    protected abstract void saveConfig(JSONObject fullConfig);

    /** The config kept by {@link #saveConfig}, or null. */
    protected abstract JSONObject readConfig();

    public void loadConfig(boolean fromLocal) {
        JSONObject saved = readConfig();
        // With nothing saved, the current in-memory state stays as it is.
        if (saved != null) {
            applyConfig(saved);
        }
    }

    public void updateConfig(JSONObject fullConfig, boolean isMemCache) {
        applyConfig(fullConfig);
        // With isMemCache true the config is applied but not persisted, so the next start does not
        // read it back.
        if (!isMemCache) {
            saveConfig(fullConfig);
        }
    }

    public MediationSettings getSettings() {
        return MediationSettings.getInstance();
    }

    /**
     * The configured plan of a placement, or null.
     */
    public AdLoadPlan getPlan(String placementId) {
        // A null id returns null directly, since ConcurrentHashMap rejects null keys.
        return placementId == null ? null : plans.get(placementId);
    }

    public boolean isCustomAdn(String adnName) {
        return customAdns.contains(adnName);
    }

    @Override
    public void applyConfig(JSONObject configJson) {
        // Absent keys give 0 for the code and timeout and an empty string for the config id; sdk
        // name and currency fall back to their defaults.
        configCode = configJson.optInt("code");
        configId = configJson.optString("config_id");
        requestTimeout = configJson.optInt("request_timeout");
        sdkName = configJson.optString("sdk_name", "pangle");
        currency = configJson.optString("currency", "USD");
        // The update time is the moment of this apply, not a value taken from the config.
        lastUpdateTime = System.currentTimeMillis();
        // A missing adn_list keeps the current adapters, while a present but empty one clears
        // them.
        applyAdapterList(configJson.optJSONArray("adn_list"));
        JSONArray placements = configJson.optJSONArray("placements");
        if (placements != null) {
            // Plans are cleared only when placements is present, so a config without it keeps the
            // old plans.
            plans.clear();
            for (int i = 0; i < placements.length(); i++) {
                AdLoadPlan plan = AdLoadPlan.fromJson(placements.optJSONObject(i));
                if (plan != null) {
                    plans.put(plan.getPlacementId(), plan);
                    // Each kept plan also stores its config_value string in the slot config store,
                    // or "-1" when the key is absent.
                    SlotConfigStore.getInstance().put(plan.getPlacementId(), placements.optJSONObject(i).optString("config_value", "-1"));
                }
            }
        }
        JSONObject settings = configJson.optJSONObject("settings");
        // Settings and init config are applied only when present; an absent init_config keeps the
        // previous one.
        if (settings != null) {
            applySettings(settings);
        }
        JSONObject init = configJson.optJSONObject("init_config");
        if (init != null) {
            applyInitConfig(init);
        }
    }

    @Override
    public void applyAdapterList(JSONArray adapterList) {
        if (adapterList == null) {
            return;
        }
        adapters.clear();
        customAdns.clear();
        for (int i = 0; i < adapterList.length(); i++) {
            JSONObject item = adapterList.optJSONObject(i);
            AdnConfig config = AdnConfig.fromJson(item);
            if (config != null) {
                // A later entry with the same network name replaces an earlier one.
                adapters.put(config.getAdnInfo().getAdnName(), config);
                if (item.optBoolean("is_custom")) {
                    customAdns.add(config.getAdnInfo().getAdnName());
                }
            }
        }
    }

    /**
     * The settings join the SDK settings: a key given here replaces the one there.
     */
    @Override
    public void applySettings(JSONObject settings) {
        // Current keys are copied first and incoming keys second, so the incoming ones win.
        // Example: stored {a:1,b:2} with incoming {b:3} gives {a:1,b:3}.
        JSONObject merged = new JSONObject();
        try {
            JSONObject old = MediationSettings.getInstance().toJson();
            for (Iterator<String> it = old.keys(); it.hasNext(); ) {
                String k = it.next();
                merged.put(k, old.get(k));
            }
            for (Iterator<String> it = settings.keys(); it.hasNext(); ) {
                String k = it.next();
                merged.put(k, settings.get(k));
            }
        } catch (Exception ignored) {
        }
        // If copying throws, whatever was merged up to that point is still written into the shared
        // settings.
        MediationSettings.getInstance().update(merged);
    }

    @Override
    public void applyInitConfig(JSONObject initConfig) {
        this.initConfig = initConfig;
    }

    @Override
    public int getConfigCode() {
        return configCode;
    }

    @Override
    public String getConfigId() {
        return configId;
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public Collection<AdnConfig> getAdapters(boolean isTest) {
        // Returns a new list holding only the networks whose test flag matches isTest.
        List<AdnConfig> list = new ArrayList<>();
        for (AdnConfig c : adapters.values()) {
            if (c.isTest() == isTest) {
                list.add(c);
            }
        }
        return list;
    }

    @Override
    public AdnSetting getAdapterSetting(String adapterName) {
        AdnConfig c = getAdapterByName(adapterName);
        return c == null ? null : c.getSetting();
    }

    /**
     * A configured network is enabled unless its settings say "enable": false.
     */
    @Override
    public boolean isAdapterEnabled(String adapterName) {
        AdnSetting s = getAdapterSetting(adapterName);
        // An unconfigured network counts as disabled, while a configured one with no enable key
        // counts as enabled.
        return s != null && s.getJson().optBoolean("enable", true);
    }

    @Override
    public AdnInfoModel getAdapterInfo(String name) {
        AdnConfig c = getAdapterByName(name);
        // The info carries the name as asked, the configured app id and the current enabled state.
        return c == null ? null : new AdnInfoModel(name, c.getAdnInfo().getAppId(), isAdapterEnabled(name));
    }

    /**
     * The mediation's name in revenue info, "pangle" unless the config names another.
     */
    public String getSdkName() {
        return sdkName;
    }

    /**
     * The currency of the configured prices, "USD" unless the config names another.
     */
    public String getCurrency() {
        return currency;
    }

    @Override
    public int getRequestTimeout() {
        return requestTimeout;
    }

    @Override
    public AdnConfig getAdapterByName(String name) {
        return name == null ? null : adapters.get(name);
    }

    @Override
    public boolean isConfigEmpty() {
        // Emptiness is judged by the adapter map alone; plans do not count.
        return adapters.isEmpty();
    }

    @Override
    public void requestInit(BasePlatformAdapterModel model, final AdnInitCallback initCallback) {
        final String name = model.getAdnName();
        // A new initializer is created for each call with the app context. errCode 0 means
        // success, and any other value is passed on as a failure together with its error.
        new AdnInitializer(ContextHolder.getContext()).init(name, new AdnInitializer.InitResultListener() {
            @Override
            public void onInitResult(int errCode, AdnError error) {
                if (errCode == 0) {
                    initCallback.onInitSuccess(name);
                } else {
                    initCallback.onInitFailed(name, error);
                }
            }
        });
    }

    public JSONObject getInitConfig() {
        return initConfig;
    }
}
