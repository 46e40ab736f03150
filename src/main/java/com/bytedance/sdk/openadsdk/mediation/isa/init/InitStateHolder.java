package com.bytedance.sdk.openadsdk.mediation.isa.init;

/**
 * The SDK's current init state, as the app or the SDK sets it.
 */
public class InitStateHolder {
    private static final InitStateHolder INSTANCE = new InitStateHolder();

    private volatile int state;

    public static InitStateHolder getInstance() {
        return INSTANCE;
    }

    public void update(int state) {
        this.state = state;
    }

    public int get() {
        return state;
    }
}
