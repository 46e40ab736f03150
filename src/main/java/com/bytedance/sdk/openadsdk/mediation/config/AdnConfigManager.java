/*
 * Keeps per-ADN configuration objects by name in memory, backed by one encoded JSON string stored
 * under "adn_config" in the SDK cache storage. saveConfig parses the incoming JSON into the map
 * and then writes its encoded form. getAdnConfig calls loadConfig to decode and parse the stored
 * string only when the map is empty. One lazily created instance is shared: loadConfig and
 * saveConfig lock on it, while lookups read the volatile map without locking.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.base.env.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.util.KeyValueStore;
import com.bytedance.sdk.openadsdk.mediation.util.StringCodec;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ADN 配置管理器实现类
 */
public class AdnConfigManager implements AdnConfigStore {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile AdnConfigManager instance;
    /**
     * volatile because parseConfig swaps in a whole new map, and getAdnConfig reads this reference
     * without taking the lock.
     */
    private volatile Map<String, AdnConfig> adnConfigs = new ConcurrentHashMap<>();
    private KeyValueStore cacheStorage;

    private AdnConfigManager() {
        // 初始化缓存存储
        cacheStorage = SdkContext.getCacheStorage();
    }

    public static AdnConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdnConfigManager.class) {
                if (instance == null) {
                    instance = new AdnConfigManager();
                }
            }
        }
        return instance;
    }

    // --------------------- 配置管理实现 ---------------------

    public synchronized void loadConfig() {
        // If the decoded string is null or empty, or the JSON is malformed (the exception is
        // swallowed), the current map is left exactly as it was.
        String configMsg = cacheStorage.getString("adn_config");
        String config = StringCodec.decode(configMsg);
        if (config != null && !TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                parseConfig(jsonObject);
            } catch (JSONException ignored) {
            }
        }
    }

    private void parseConfig(JSONObject jsonObject) {
        // Fills a new map that then takes the old one's place, so a parse replaces the whole set
        // rather than merging and a lookup meanwhile never sees it half built; entries whose value
        // is not a JSON object or fails AdnConfig.fromJson are skipped.
        Map<String, AdnConfig> parsed = new ConcurrentHashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            AdnConfig config = AdnConfig.fromJson(jsonObject.optJSONObject(key));
            if (config != null) {
                parsed.put(key, config);
            }
        }
        adnConfigs = parsed;
    }

    @Override
    public synchronized void saveConfig(JSONObject jsonObject) {
        if (jsonObject == null) return;
        // The map is replaced before encoding, so if encoding returns null or empty the new
        // entries still serve lookups but nothing is persisted.
        parseConfig(jsonObject);
        String config = StringCodec.encode(jsonObject.toString());
        if (config == null || TextUtils.isEmpty(config)) return;
        cacheStorage.putString("adn_config", config);
    }

    @Override
    public AdnConfig getAdnConfig(String adnName) {
        // A null or empty name returns null without touching storage.
        if (TextUtils.isEmpty(adnName)) return null;
        // An empty map triggers a reload from storage on every lookup, so while storage holds
        // nothing usable each call repeats the read and decode.
        if (adnConfigs.size() == 0) {
            loadConfig();
        }
        return adnConfigs.get(adnName);
    }


}
