package com.bytedance.sdk.openadsdk.mediation.core.model;

import com.bytedance.sdk.openadsdk.mediation.api.AdnError;

/**
 * One ad network's adapter and the state of its init.
 */
public class AdnAdapterInfoModel {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_INITIALIZING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;

    private final String adnName;
    private volatile int status = STATUS_IDLE;
    private volatile AdnError initError;

    public AdnAdapterInfoModel(String adnName) {
        this.adnName = adnName;
    }

    public String getAdnName() {
        return adnName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Code 0 is success; any other code is a failure with the given error.
     */
    public void setInitResult(int errCode, AdnError error) {
        this.initError = error;
        this.status = errCode == 0 ? STATUS_SUCCESS : STATUS_FAILED;
    }

    public AdnError getInitError() {
        return initError;
    }
}
