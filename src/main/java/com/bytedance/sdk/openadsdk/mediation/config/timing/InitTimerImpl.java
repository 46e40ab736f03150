package com.bytedance.sdk.openadsdk.mediation.config.timing;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.mediation.report.InitStages;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures with the elapsed-time clock. The splash request duration runs from init start to the
 * START_INIT mark; the fill duration from that mark to the end of init, or to now while init runs.
 */
public class InitTimerImpl implements InitTimer {
    private volatile long startTime;
    private volatile long endTime;
    private final Map<String, Long> stages = new ConcurrentHashMap<>();

    @Override
    public void onInitStart() {
        startTime = SystemClock.elapsedRealtime();
        endTime = 0;
    }

    @Override
    public void onInitEnd() {
        endTime = SystemClock.elapsedRealtime();
    }

    @Override
    public long getInitMethodDuration() {
        return isInitialized() ? endTime - startTime : 0;
    }

    @Override
    public long getSplashRequestDuration() {
        Long mark = stages.get(InitStages.START_INIT);
        return mark == null || startTime == 0 ? 0 : mark - startTime;
    }

    @Override
    public long getSplashFillDuration() {
        Long mark = stages.get(InitStages.START_INIT);
        if (mark == null) {
            return 0;
        }
        return (isInitialized() ? endTime : SystemClock.elapsedRealtime()) - mark;
    }

    @Override
    public void markStage(String stage) {
        stages.put(stage, SystemClock.elapsedRealtime());
    }

    @Override
    public boolean isInitializing() {
        return startTime != 0 && endTime == 0;
    }

    @Override
    public boolean isInitialized() {
        return startTime != 0 && endTime != 0;
    }
}
