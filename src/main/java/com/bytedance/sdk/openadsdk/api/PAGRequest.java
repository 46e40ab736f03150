package com.bytedance.sdk.openadsdk.api;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/** What an app hands in with every ad load: context, extra info, network extras and mute status. */
public class PAGRequest {
    private Context context;
    private Map<String, Object> extraInfo;
    private Bundle networkExtrasBundle;
    private int muteStatus = -1;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getNetworkExtrasBundle() {
        return networkExtrasBundle;
    }

    public void setNetworkExtrasBundle(Bundle networkExtrasBundle) {
        this.networkExtrasBundle = networkExtrasBundle;
    }

    /** -1 leaves the network default, 1 mutes, 0 plays sound. */
    public int getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(int muteStatus) {
        this.muteStatus = muteStatus;
    }
}
