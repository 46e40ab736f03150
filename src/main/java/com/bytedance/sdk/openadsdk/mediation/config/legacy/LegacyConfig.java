package com.bytedance.sdk.openadsdk.mediation.config.legacy;

import com.bytedance.sdk.openadsdk.mediation.config.newinit.NewInitConfig;

/**
 * The mediation config of the old init path: the same config, its settings kept under the old
 * key.
 */
public class LegacyConfig extends NewInitConfig {
    private static volatile LegacyConfig instance;

    public static LegacyConfig getInstance() {
        if (instance == null) {
            synchronized (LegacyConfig.class) {
                if (instance == null) {
                    instance = new LegacyConfig();
                }
            }
        }
        return instance;
    }

    private LegacyConfig() {
        super("pagm_legacy_settings");
    }
}
