/*
 * Picks one MediationConfig implementation when constructed, NewInitConfig when the
 * "use_new_sdk_init" setting is nonzero and LegacyConfig otherwise, and forwards every
 * MediationConfig call to it unchanged. InitTimer calls go instead to a separate InitTimerImpl,
 * which is the same whichever implementation was picked. The add...Duration helpers read that
 * timer and put duration entries into a caller's report map only while init is running or after it
 * has finished. The choice is made once per shared instance, so a later change to the setting does
 * not switch implementations.
 */
package com.bytedance.sdk.openadsdk.mediation.config.core;

import com.bytedance.sdk.openadsdk.mediation.base.env.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnInfo;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnSetting;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnSlot;
import com.bytedance.sdk.openadsdk.mediation.callback.AdnLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.report.InitStages;
import com.bytedance.sdk.openadsdk.mediation.util.KeyValueStore;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主配置类
 * 实现 MediationConfig 接口，按 use_new_sdk_init 选择新旧实现并代理调用
 */
public class MediationConfigSwitch implements MediationConfig, com.bytedance.sdk.openadsdk.mediation.config.timing.InitTimer {
    /**
     * volatile is required by the double-checked locking in getInstance, so a half-built instance
     * is never published to another thread.
     */
    private static volatile MediationConfigSwitch instance;

    /**
     * Field initializers run before the constructor body, so this value is already read when the
     * constructor calls isNewSdkEnabled. A missing key gives 0, which selects the legacy
     * implementation.
     */
    private final int useNewSdkInit = SdkContext.getSettings().getInt("use_new_sdk_init", 0);

    /**
     * Timing state lives only here and is never passed to the delegate config.
     */
    private com.bytedance.sdk.openadsdk.mediation.config.timing.InitTimer timer;

    
    /**
     * Assigned once in the constructor and only read afterwards; every forwarding method depends
     * on it being non-null.
     */
    private MediationConfig config;

    public static MediationConfigSwitch getInstance() {
        if (instance == null) {
            synchronized (MediationConfigSwitch.class) {
                if (instance == null) {
                    instance = new MediationConfigSwitch();
                }
            }
        }
        return instance;
    }

    /**
     * 是否启用新sdk
     */
    public boolean isNewSdkEnabled() {
        // Any nonzero value enables the new path. For example, 1, 2 or -1 all select
        // NewInitConfig.
        return useNewSdkInit != 0;
    }

    private MediationConfigSwitch() {
        timer = new com.bytedance.sdk.openadsdk.mediation.config.timing.InitTimerImpl();
        if (isNewSdkEnabled()) {
            this.config = com.bytedance.sdk.openadsdk.mediation.config.newinit.NewInitConfig.getInstance();
        } else {
            this.config = com.bytedance.sdk.openadsdk.mediation.config.legacy.LegacyConfig.getInstance();
        }
    }


    // --------------------- AdnConfigStore (继承) ---------------------

    @Override
    public AdnConfig getAdnConfig(String key) {
        return config.getAdnConfig(key);
    }

    @Override
    public void saveConfig(JSONObject json) {
        config.saveConfig(json);
    }

    // --------------------- AdnSlotHolder ---------------------
    @Override
    public AdnSlot getSlot(String slotId) {
        return config.getSlot(slotId);
    }

    @Override
    public boolean isEnabled() {
        return config.isEnabled();
    }

    @Override
    public List<AdnSlot> getAllSlots() {
        return config.getAllSlots();
    }

    @Override
    public void parseSlots(JSONObject json) {
        config.parseSlots(json);
    }

    @Override
    public void clearSlots() {
        config.clearSlots();
    }

    public boolean isAdnAvailable(String adnName) {
        // The slot lookup is keyed by the ADN name here. A missing slot yields false rather than
        // an exception.
        AdnSlot adnSlot = getSlot(adnName);
        return adnSlot != null && adnSlot.isAvailable();
    }

    @Override
    public int getMaxRetryCount() {
        return config.getMaxRetryCount();
    }

    @Override
    public long getTimeoutMillis() {
        return config.getTimeoutMillis();
    }

    // --------------------- AdnRegistry ---------------------

    @Override
    public boolean isReady() {
        return config.isReady();
    }

    @Override
    public AdnInfo getAdnInfo(String adnName) {
        return config.getAdnInfo(adnName);
    }

    @Override
    public void applyAdnList(JSONArray adnList) {
        config.applyAdnList(adnList);
    }

    @Override
    public void loadAdn(com.bytedance.sdk.openadsdk.mediation.adn.AdnLoadParams config, AdnLoadCallback callback) {
        // The parameter named config shadows the field, so this.config is needed to reach the
        // delegate.
        this.config.loadAdn(config, callback);
    }

    @Override
    public void updateSettings(JSONObject json) {
        // A null JSON is dropped here and never reaches the delegate. Other forwards, such as
        // saveConfig and handleSettings, pass null through unchanged.
        if (json == null) return;
        config.updateSettings(json);
    }

    // --------------------- InitSettings ---------------------

    @Override
    public int getInitStrategy() {
        return config.getInitStrategy();
    }

    // --------------------- MediationConfig ---------------------


    @Override
    public String getPackageName() {
        return config.getPackageName();
    }

    @Override
    public String getSdkVersion() {
        return config.getSdkVersion();
    }

    @Override
    public String getAppId() {
        return config.getAppId();
    }

    @Override
    public String getAppName() {
        return config.getAppName();
    }

    @Override
    public String getAppKey() {
        return config.getAppKey();
    }

    @Override
    public boolean isTestMode() {
        return config.isTestMode();
    }

    @Override
    public boolean isDebugMode() {
        return config.isDebugMode();
    }

    @Override
    public int getLogLevel() {
        return config.getLogLevel();
    }

    @Override
    public String getChannel() {
        return config.getChannel();
    }

    @Override
    public String getRegion() {
        return config.getRegion();
    }

    @Override
    public void setLocale(String region) {
        config.setLocale(region);
    }

    @Override
    public String getGdprConsent() {
        return config.getGdprConsent();
    }

    @Override
    public String getPrivacyUrl() {
        return config.getPrivacyUrl();
    }

    @Override
    public String getAdnSource() {
        return config.getAdnSource();
    }

    @Override
    public String getExtraData() {
        return config.getExtraData();
    }

    @Override
    public Map<String, String> getExtraParams() {
        return config.getExtraParams();
    }

    @Override
    public boolean isAdnEnabled() {
        return config.isAdnEnabled();
    }

    @Override
    public boolean isRealtimeEnabled() {
        return config.isRealtimeEnabled();
    }

    

    @Override
    public int getRetryInterval() {
        return config.getRetryInterval();
    }

    @Override
    public int getMaxLoadCount() {
        return config.getMaxLoadCount();
    }

    @Override
    public Map<String, Boolean> getAdnSwitches() {
        return config.getAdnSwitches();
    }

    @Override
    public Map<String, AdnSetting> getAdnSettings() {
        return config.getAdnSettings();
    }

    @Override
    public void reset() {
        config.reset();
    }

    @Override
    public KeyValueStore getStorage() {
        return config.getStorage();
    }

    @Override
    public Map<String, List<String>> getAdnSlotIds() {
        return config.getAdnSlotIds();
    }

    @Override
    public HashSet<String> getSkipAdns() {
        return config.getSkipAdns();
    }

    @Override
    public boolean isAdnLoadEnabled() {
        return config.isAdnLoadEnabled();
    }

    @Override
    public boolean isSplashEnabled() {
        return config.isSplashEnabled();
    }

    

    @Override
    public void handleSettings(JSONObject json) {
        config.handleSettings(json);
    }

    @Override
    public void handleSettings(JSONObject json, boolean fromLocal) throws Throwable {
        // Any Throwable from the delegate is not caught and propagates to the caller.
        config.handleSettings(json, fromLocal);
    }

    @Override
    public void loadSettings(boolean fromLocal) throws Throwable {
        config.loadSettings(fromLocal);
    }

    @Override
    public void onInitStart() {
        // The timer calls below never touch config, so init timing behaves the same on the new and
        // legacy paths.
        timer.onInitStart();
    }

    @Override
    public void onInitEnd() {
        timer.onInitEnd();
    }

    @Override
    public long getInitMethodDuration() {
        return timer.getInitMethodDuration();
    }

    @Override
    public long getSplashRequestDuration() {
        return timer.getSplashRequestDuration();
    }

    @Override
    public long getSplashFillDuration() {
        return timer.getSplashFillDuration();
    }

    @Override
    public void markStage(String startInit) {
        // Despite the parameter name, any stage string is passed through; the helpers below pass
        // InitStages.START_INIT.
        timer.markStage(startInit);
    }

    @Override
    public boolean isInitializing() {
        return timer.isInitializing();
    }

    @Override
    public boolean isInitialized() {
        return timer.isInitialized();
    }


    /**
     * 添加闪屏请求时长
     * @param data 数据
     */
    public void addSplashRequestDuration(Map<String, Object> data) {
        // Both branches store the same key and value, so the entry is added whenever init is
        // running or finished. Before init starts, the map is left unchanged. getInstance()
        // returns this same singleton once it exists.
        if (getInstance().isInitializing()) {
            data.put("init_splash_request_duration", getInstance().getSplashRequestDuration());
        } else if (getInstance().isInitialized()) {
            data.put("init_splash_request_duration", getInstance().getSplashRequestDuration());
        }
    }

    /**
     * 添加闪屏填充时长
     * @param data 数据
     */
    public void addSplashFillDuration(Map<String, Object> data) {
        if (getInstance().isInitializing()) {
            // While init is running, START_INIT is marked on the timer before the fill duration is
            // read. Once init has finished, the duration is read without marking.
            getInstance().markStage(InitStages.START_INIT);
            data.put("init_splash_fill_duration", getInstance().getSplashFillDuration());
        } else if (getInstance().isInitialized()) {
            data.put("init_splash_fill_duration", getInstance().getSplashFillDuration());
        }
    }

    /**
     * 添加init调用时长
     * @param data 数据
     */
    public void addCallInitDuration(Map<String, Object> data) {
        if (getInstance().isInitializing()) {
            // As in addSplashFillDuration, a START_INIT mark is recorded before the read only
            // while init is running. The value is stored under "call_init_method_duration".
            getInstance().markStage(InitStages.START_INIT);
            data.put("call_init_method_duration", getInstance().getInitMethodDuration());
        } else if (getInstance().isInitialized()) {
            data.put("call_init_method_duration", getInstance().getInitMethodDuration());
        }
    }
}
