package com.bytedance.sdk.openadsdk.mediation.bridge.network;

/**
 * 网络 Session 抽象
 */
public interface BridgeSession extends NetworkClient {
}
