package com.bytedance.sdk.openadsdk.mediation.bridge.network;

import java.util.Map;

/**
 * 内部 Bridge 响应
 */
public interface BridgeResponse {
    /**
     * 获取状态码
     */
    int getStatusCode();

    /**
     * 获取响应头
     */
    Map<String, String> getHeaders();

    /**
     * 获取响应体
     */
    String getBody();

    /**
     * 获取请求地址
     */
    String getUrl();
}
