package com.bytedance.sdk.openadsdk.mediation.common.freqctl;

import com.bytedance.sdk.openadsdk.mediation.config.core.MediationConfigSwitch;

/**
 * Holds back the slots of the ad networks the settings list in "skip_adns".
 */
public class ReuseChecker {
    private static final ReuseChecker INSTANCE = new ReuseChecker();

    public static ReuseChecker getInstance() {
        return INSTANCE;
    }

    public boolean check(String adnName, String slotId) {
        return !MediationConfigSwitch.getInstance().getSkipAdns().contains(adnName);
    }
}
