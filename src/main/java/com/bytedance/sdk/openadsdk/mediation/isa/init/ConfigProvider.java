/*
 * Lazily creates one process-wide holder that reads two mediation settings and picks the
 * SdkConfigImpl used by the init code. When is_new_mediation is true it builds UnifiedSdkConfig if
 * use_new_sdk_init is nonzero, otherwise LegacySdkConfig; when false no implementation is made and
 * getSdkImpl returns null.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.init;

public class ConfigProvider {

    private static volatile ConfigProvider instance;

    private final int useNewSdkInit = com.bytedance.sdk.openadsdk.mediation.base.settings.MediationSettings.getInstance().getInt("use_new_sdk_init", 0);
    private final boolean isNewMediation = com.bytedance.sdk.openadsdk.mediation.base.settings.MediationSettings.getInstance().getBoolean("is_new_mediation", false);

    public static ConfigProvider getInstance() {
        // Double-checked locking; the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (instance == null) {
            synchronized (ConfigProvider.class) {
                if (instance == null) {
                    instance = new ConfigProvider();
                }
            }
        }
        return instance;
    }

    private SdkConfigImpl sdkImpl;

    private ConfigProvider(){
        // Field initializers run before this body, so both settings have already been read here.
        if (isNewMediation()) {
            this.sdkImpl = useNewImpl() ? new com.bytedance.sdk.openadsdk.mediation.core.init.unified.UnifiedSdkConfig() : new com.bytedance.sdk.openadsdk.mediation.core.init.legacy.LegacySdkConfig();
        }
    }

    private boolean useNewImpl() {
        return useNewSdkInit != 0;
    }

    public boolean isNewMediation() {
        return isNewMediation;
    }

    public SdkConfigImpl getSdkImpl() {
        return sdkImpl;
    }
}
