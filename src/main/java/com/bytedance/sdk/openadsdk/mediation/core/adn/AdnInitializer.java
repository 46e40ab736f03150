/*
 * Finds an ad network's adapter and starts its init with the network's app id and key. An adapter
 * the app registered under that name is preferred over a built-in one. The app id and key come
 * from the SDK config and go into a Bundle only when a config exists. The caller's
 * InitResultListener hears the result at once when no adapter is found, or later through the
 * adapter's InitCallback, where it becomes a code and an AdnError.
 */
package com.bytedance.sdk.openadsdk.mediation.core.adn;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.api.AdnError;
import com.bytedance.sdk.openadsdk.mediation.base.model.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.isa.init.ConfigProvider;

/**
 * Initialises one ad network's adapter with the app id and key its config gives.
 */
public class AdnInitializer {
    public static final int ERROR_NO_ADAPTER = 40001;

    private final Context context;

    public AdnInitializer(Context context) {
        this.context = context;
    }

    public interface InitResultListener {
        /**
         * @param errCode 0 on success
         * @param error   null on success
         */
        void onInitResult(int errCode, AdnError error);
    }

    public void init(String adnName, final InitResultListener listener) {
        // Custom adapters are looked up first, so one registered under a built-in name such as
        // "bigo" takes the built-in one's place.
        PAGMAdapter adapter = AdapterRegistry.getInstance().getCustomAdapter(adnName);
        if (adapter == null) {
            adapter = AdapterRegistry.getInstance().getAdapter(adnName);
        }
        // A null or unknown name ends here: the listener is called on the caller's thread and no
        // init starts.
        if (adapter == null) {
            listener.onInitResult(ERROR_NO_ADAPTER, new AdnError(ERROR_NO_ADAPTER, "no adapter for " + adnName));
            return;
        }
        Bundle params = new Bundle();
        AdnConfig config = ConfigProvider.getInstance().getSdkImpl().getAdapterByName(adnName);
        if (config != null) {
            params.putString("adn_app_id", config.getAdnInfo().getAppId());
            params.putString("adn_app_key", config.getAdnInfo().getAppKey());
        }
        adapter.initialize(context, params, new PAGMAdapter.InitCallback() {
            @Override
            public void onSuccess() {
                listener.onInitResult(0, null);
            }

            @Override
            public void onFailure(PAGMErrorModel error) {
                listener.onInitResult(error.getErrorCode(), new AdnError(error.getErrorCode(), error.getErrorMessage()));
            }
        });
    }
}
