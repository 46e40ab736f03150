/*
 * Implements the mediation config for the new init path, holding a settings object, a slot map in
 * config order and a locale the app may set. Settings arrive through handleSettings or
 * updateSettings and are written to the SDK cache store under settingsKey, unless they came from
 * that store. loadSettings(true) replays the stored copy, so isReady can turn true from it alone.
 * Ad network entries go to AdnConfigManager, and loadAdn hands initialisation to AdnInitializer
 * and reports the result to the callback.
 */
package com.bytedance.sdk.openadsdk.mediation.config.newinit;

import com.bytedance.sdk.openadsdk.mediation.adn.AdnLoadParams;
import com.bytedance.sdk.openadsdk.mediation.api.AdnError;
import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder;
import com.bytedance.sdk.openadsdk.mediation.base.env.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnInfo;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnSetting;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnSlot;
import com.bytedance.sdk.openadsdk.mediation.callback.AdnLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.config.AdnConfigManager;
import com.bytedance.sdk.openadsdk.mediation.config.core.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.core.adn.AdnInitializer;
import com.bytedance.sdk.openadsdk.mediation.util.KeyValueStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation config of the new init path. The settings object is kept in the SDK's cache
 * store under its own key and read back by loadSettings(true); the ad networks' entries go to
 * {@link AdnConfigManager}; slots come from parseSlots.
 */
public class NewInitConfig implements MediationConfig {
    /**
     * Holds only the instance with the "pagm_new_init_settings" key; LegacyConfig keeps its own
     * instance with another key, so the two share one cache store but not their stored settings.
     */
    private static volatile NewInitConfig instance;

    /**
     * The storage key keeps each instance's settings apart inside the shared cache store.
     */
    private final String settingsKey;
    /**
     * In this class the field is only ever reassigned, never changed in place, so through the
     * volatile field other threads see either the old object or the new one.
     */
    private volatile JSONObject settings = new JSONObject();
    /**
     * Insertion-ordered, so getAllSlots returns slots in config order; every access locks on this
     * map.
     */
    private final Map<String, AdnSlot> slots = new LinkedHashMap<>();
    private volatile String locale;

    public static NewInitConfig getInstance() {
        if (instance == null) {
            synchronized (NewInitConfig.class) {
                if (instance == null) {
                    instance = new NewInitConfig("pagm_new_init_settings");
                }
            }
        }
        return instance;
    }

    /**
     * Protected so that a subclass can choose its own storage key and be a singleton of its own.
     */
    protected NewInitConfig(String settingsKey) {
        this.settingsKey = settingsKey;
    }

    // --------------------- settings ---------------------

    @Override
    public void handleSettings(JSONObject json) {
        // Any failure, including a failing storage write, is swallowed, so this form never throws.
        try {
            handleSettings(json, false);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Settings from the network are kept for the next start; those read back from the store are
     * only applied.
     */
    @Override
    public void handleSettings(JSONObject json, boolean fromLocal) throws Throwable {
        // A null object changes nothing and leaves both the settings in memory and the stored copy
        // as they were.
        if (json == null) {
            return;
        }
        // The settings take effect before the store write, so if the write fails they still apply
        // but are not kept for a later loadSettings(true).
        settings = json;
        if (!fromLocal) {
            // The raw text is stored so loadSettings can rebuild the object; a local reload passes
            // true, so it does not write back what it has just read.
            getStorage().putString(settingsKey, json.toString());
        }
    }

    @Override
    public void loadSettings(boolean fromLocal) throws Throwable {
        // With false, nothing happens. If no text is stored, the settings stay as they are; stored
        // text that is not valid JSON throws JSONException to the caller.
        if (fromLocal) {
            String text = getStorage().getString(settingsKey);
            if (text != null) {
                handleSettings(new JSONObject(text), true);
            }
        }
    }

    @Override
    public void updateSettings(JSONObject json) {
        handleSettings(json);
    }

    @Override
    public boolean isReady() {
        // Ready means the settings have at least one key, so an empty {} from the network still
        // counts as not ready.
        return settings.length() > 0;
    }

    @Override
    public void reset() {
        // Clears the settings in memory only; the stored copy remains, so a later
        // loadSettings(true) brings it back.
        settings = new JSONObject();
        clearSlots();
    }

    @Override
    public KeyValueStore getStorage() {
        return SdkContext.getCacheStorage();
    }

    // --------------------- ad networks ---------------------

    @Override
    public AdnConfig getAdnConfig(String adnName) {
        return AdnConfigManager.getInstance().getAdnConfig(adnName);
    }

    @Override
    public void saveConfig(JSONObject json) {
        AdnConfigManager.getInstance().saveConfig(json);
    }

    @Override
    public AdnInfo getAdnInfo(String adnName) {
        AdnConfig config = getAdnConfig(adnName);
        return config == null ? null : config.getAdnInfo();
    }

    /**
     * The list is saved keyed by each entry's adn_name.
     */
    @Override
    public void applyAdnList(JSONArray adnList) {
        if (adnList == null) {
            return;
        }
        // Items that are not objects or lack adn_name are skipped. When an adn_name repeats, the
        // last entry wins: two "x" items leave only the second under "x".
        JSONObject byName = new JSONObject();
        for (int i = 0; i < adnList.length(); i++) {
            JSONObject item = adnList.optJSONObject(i);
            if (item != null && !item.optString("adn_name").isEmpty()) {
                try {
                    byName.put(item.optString("adn_name"), item);
                } catch (JSONException ignored) {
                }
            }
        }
        // The keyed object is saved even when it is empty, for example after an empty list.
        saveConfig(byName);
    }

    @Override
    public void loadAdn(AdnLoadParams params, final AdnLoadCallback callback) {
        // A new AdnInitializer is built on each call with the current app context. An errCode of 0
        // means success; any other value reports the given AdnError. Both outcomes carry the
        // requested adn name.
        new AdnInitializer(ContextHolder.getContext()).init(params.getAdnName(), new AdnInitializer.InitResultListener() {
            @Override
            public void onInitResult(int errCode, AdnError error) {
                if (errCode == 0) {
                    callback.onSuccess(params.getAdnName());
                } else {
                    callback.onFail(params.getAdnName(), error);
                }
            }
        });
    }

    // --------------------- slots ---------------------

    /**
     * Reads the "slots" array; each parse replaces the slots held.
     */
    @Override
    public void parseSlots(JSONObject json) {
        // A missing object or a missing "slots" array keeps the current slots, while an empty
        // array clears them.
        JSONArray array = json == null ? null : json.optJSONArray("slots");
        if (array == null) {
            return;
        }
        synchronized (slots) {
            // Clearing and refilling under one lock means readers never see a half-built set of
            // slots.
            slots.clear();
            for (int i = 0; i < array.length(); i++) {
                AdnSlot slot = AdnSlot.fromJson(array.optJSONObject(i));
                if (slot != null) {
                    // When a slot id repeats, the later entry replaces the earlier one but keeps
                    // the first one's position, because LinkedHashMap keeps insertion order on a
                    // repeated put.
                    slots.put(slot.getSlotId(), slot);
                }
            }
        }
    }

    @Override
    public AdnSlot getSlot(String slotId) {
        synchronized (slots) {
            return slots.get(slotId);
        }
    }

    @Override
    public boolean isEnabled() {
        synchronized (slots) {
            // Enabled means at least one slot was parsed, regardless of the settings or of each
            // slot's available flag.
            return !slots.isEmpty();
        }
    }

    @Override
    public void clearSlots() {
        synchronized (slots) {
            slots.clear();
        }
    }

    @Override
    public List<AdnSlot> getAllSlots() {
        synchronized (slots) {
            // Returns a copy, so callers can iterate without the lock while parseSlots replaces
            // the map.
            return new ArrayList<>(slots.values());
        }
    }

    // --------------------- values of the settings ---------------------

    @Override
    public int getInitStrategy() {
        // Each getter below reads one settings key on every call, so new settings take effect at
        // once; a missing key reads as 0, false or "" unless a default is passed.
        return settings.optInt("init_strategy");
    }

    @Override
    public int getMaxRetryCount() {
        return settings.optInt("max_retry_count");
    }

    @Override
    public long getTimeoutMillis() {
        return settings.optLong("timeout_millis");
    }

    @Override
    public String getPackageName() {
        // The running app's package name wins, and the configured value is used only while no
        // context is held.
        return ContextHolder.getContext() == null ? settings.optString("package_name") : ContextHolder.getContext().getPackageName();
    }

    @Override
    public String getSdkVersion() {
        return settings.optString("sdk_version");
    }

    @Override
    public String getAppId() {
        return settings.optString("app_id");
    }

    @Override
    public String getAppName() {
        return settings.optString("app_name");
    }

    @Override
    public String getAppKey() {
        return settings.optString("app_key");
    }

    @Override
    public boolean isTestMode() {
        return settings.optBoolean("test_mode");
    }

    @Override
    public boolean isDebugMode() {
        return settings.optBoolean("debug_mode");
    }

    @Override
    public int getLogLevel() {
        return settings.optInt("log_level");
    }

    @Override
    public String getChannel() {
        return settings.optString("channel");
    }

    /**
     * A locale set by the app wins over the configured region.
     */
    @Override
    public String getRegion() {
        return locale != null ? locale : settings.optString("region");
    }

    @Override
    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public String getGdprConsent() {
        return settings.optString("gdpr_consent");
    }

    @Override
    public String getPrivacyUrl() {
        return settings.optString("privacy_url");
    }

    @Override
    public String getAdnSource() {
        return settings.optString("adn_source");
    }

    @Override
    public String getExtraData() {
        return settings.optString("extra_data");
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        // Non-string values come back in their string form through optString, and a missing object
        // gives an empty map.
        JSONObject o = settings.optJSONObject("extra_params");
        if (o != null) {
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, o.optString(k));
            }
        }
        return map;
    }

    @Override
    public boolean isAdnEnabled() {
        // The default is true, so settings without this key leave ad networks enabled, unlike the
        // flags that default to false.
        return settings.optBoolean("adn_enabled", true);
    }

    @Override
    public boolean isRealtimeEnabled() {
        return settings.optBoolean("realtime_enabled");
    }

    @Override
    public int getRetryInterval() {
        return settings.optInt("retry_interval");
    }

    @Override
    public int getMaxLoadCount() {
        return settings.optInt("max_load_count");
    }

    @Override
    public Map<String, Boolean> getAdnSwitches() {
        Map<String, Boolean> map = new HashMap<>();
        JSONObject o = settings.optJSONObject("adn_switches");
        if (o != null) {
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                // Values that are neither booleans nor the strings "true" or "false" read as
                // false.
                map.put(k, o.optBoolean(k));
            }
        }
        return map;
    }

    @Override
    public Map<String, AdnSetting> getAdnSettings() {
        Map<String, AdnSetting> map = new HashMap<>();
        JSONObject o = settings.optJSONObject("adn_settings");
        if (o != null) {
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                // A key whose value is not an object gets an AdnSetting with an empty object
                // rather than null.
                map.put(k, new AdnSetting(o.optJSONObject(k)));
            }
        }
        return map;
    }

    @Override
    public Map<String, List<String>> getAdnSlotIds() {
        Map<String, List<String>> map = new HashMap<>();
        // Works from a snapshot of the slots and groups their ids by adn name in slot order,
        // counting unavailable slots too.
        for (AdnSlot slot : getAllSlots()) {
            List<String> ids = map.get(slot.getAdnName());
            if (ids == null) {
                ids = new ArrayList<>();
                map.put(slot.getAdnName(), ids);
            }
            ids.add(slot.getSlotId());
        }
        return map;
    }

    @Override
    public HashSet<String> getSkipAdns() {
        // A new set is built on each call, so changes to the result never reach the settings.
        HashSet<String> set = new HashSet<>();
        JSONArray a = settings.optJSONArray("skip_adns");
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                set.add(a.optString(i));
            }
        }
        return set;
    }

    @Override
    public boolean isAdnLoadEnabled() {
        // Like adn_enabled, this flag and splash_enabled below default to true when the key is
        // missing.
        return settings.optBoolean("adn_load_enabled", true);
    }

    @Override
    public boolean isSplashEnabled() {
        return settings.optBoolean("splash_enabled", true);
    }
}
