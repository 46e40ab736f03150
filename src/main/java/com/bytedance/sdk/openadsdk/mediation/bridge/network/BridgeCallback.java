package com.bytedance.sdk.openadsdk.mediation.bridge.network;

import java.io.IOException;

/**
 * 网络回调抽象
 */
public abstract class BridgeCallback {
    /**
     * 回调失败
     */
    public abstract void onFailure(NetworkClient client, IOException e);

    /**
     * 回调成功
     */
    public abstract void onSuccess(NetworkClient client, BridgeResponse response);
}
