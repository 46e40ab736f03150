package com.bytedance.sdk.openadsdk.mediation.config.timing;

/**
 * Times the SDK init and the splash request and fill that run during it.
 */
public interface InitTimer {
    void onInitStart();

    void onInitEnd();

    long getInitMethodDuration();

    long getSplashRequestDuration();

    long getSplashFillDuration();

    void markStage(String stage);

    boolean isInitializing();

    boolean isInitialized();
}
