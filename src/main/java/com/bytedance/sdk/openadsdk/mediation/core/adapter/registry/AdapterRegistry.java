package com.bytedance.sdk.openadsdk.mediation.core.adapter.registry;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoMediationAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralMediationAdapter;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnAdapterInfoModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad networks' adapters by adn name, each created once, with its init state. The built-in
 * networks are "bigo" and "mintegral"; an app registers its own (custom) adapters by name.
 */
public class AdapterRegistry {
    private static final AdapterRegistry INSTANCE = new AdapterRegistry();

    private final Map<String, PAGMAdapter> adapters = new ConcurrentHashMap<>();
    private final Map<String, PAGMAdapter> customAdapters = new ConcurrentHashMap<>();
    private final Map<String, AdnAdapterInfoModel> infos = new ConcurrentHashMap<>();

    public static AdapterRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized PAGMAdapter getAdapter(String adnName) {
        if (adnName == null) {
            return null;
        }
        PAGMAdapter adapter = adapters.get(adnName);
        if (adapter == null) {
            if ("bigo".equals(adnName)) {
                adapter = new BigoMediationAdapter();
            } else if ("mintegral".equals(adnName)) {
                adapter = new MintegralMediationAdapter();
            } else {
                return null;
            }
            adapters.put(adnName, adapter);
        }
        return adapter;
    }

    public void registerCustomAdapter(String adnName, PAGMAdapter adapter) {
        customAdapters.put(adnName, adapter);
    }

    public PAGMAdapter getCustomAdapter(String adnName) {
        return adnName == null ? null : customAdapters.get(adnName);
    }

    /**
     * The init state of a network that has an adapter, or null for an unknown network.
     */
    public synchronized AdnAdapterInfoModel getAdapterInfo(String adnName) {
        if (getAdapter(adnName) == null && getCustomAdapter(adnName) == null) {
            return null;
        }
        AdnAdapterInfoModel info = infos.get(adnName);
        if (info == null) {
            info = new AdnAdapterInfoModel(adnName);
            infos.put(adnName, info);
        }
        return info;
    }
}
