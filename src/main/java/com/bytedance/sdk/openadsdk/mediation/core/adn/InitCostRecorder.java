package com.bytedance.sdk.openadsdk.mediation.core.adn;

/**
 * Keeps how long the last config load took, apart for the synchronous (1) and update (0) paths.
 */
public class InitCostRecorder {
    private static volatile long syncCost = -1;
    private static volatile long asyncCost = -1;

    public static void record(int isSync, long costTime) {
        if (isSync == 1) {
            syncCost = costTime;
        } else {
            asyncCost = costTime;
        }
    }

    public static long getCost(int isSync) {
        return isSync == 1 ? syncCost : asyncCost;
    }
}
