package com.bytedance.sdk.openadsdk.mediation.bridge.network;

/**
 * 网络客户端抽象
 */
public interface NetworkClient {
    /**
     * 存储字符串 KV
     */
    void putString(String key, String value);

    /**
     * 存储二进制 KV
     */
    void putBytes(String key, byte[] val);

    /**
     * 请求指定地址
     */
    void get(String url);

    /**
     * 加入调度队列
     */
    void enqueue(BridgeCallback callback);

    /**
     * 获取最近一次响应
     */
    BridgeResponse getResponse();

    /**
     * 取消指定请求
     */
    void cancel(String ip);
}
