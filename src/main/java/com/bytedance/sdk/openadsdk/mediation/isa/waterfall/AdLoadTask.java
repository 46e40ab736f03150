package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.error.MediationLoadError;

/**
 * A class representing an advertisement task.
 */
public class AdLoadTask {
    // The ad loading request.
    private final AdLoadRequest request;

    // The configuration of the ad slot.
    private final AdSlotConfig config;

    // The result of the ad.
    private AdResult result;

    /**
     * This is 0 until setTimeoutMs is called.
     */
    private long timeoutMs;
    private MediationLoadError error;

    // The timeout task for the ad.
    private Runnable timeoutTask;

    private boolean completed;

    // The number of attempts.
    private int attempt;

    /**
     * Create a advertisement task without loaded object.
     *
     * @param r  The AdLoadRequest.
     * @param rt The AdSlotConfig.
     */
    public AdLoadTask(AdLoadRequest r, AdSlotConfig rt) {
        // No result is created here, and there is no setter for it. getResult returns null for
        // tasks built this way.
        request = r;
        config = rt;
    }

    /**
     * Create a advertisement task with specific loaded object.
     *
     * @param r  The AdLoadRequest.
     * @param rt The AdSlotConfig.
     * @param a  The loaded PAGMBaseAd.
     */
    public AdLoadTask(AdLoadRequest r, AdSlotConfig rt, PAGMBaseAd a) {
        request = r;
        config = rt;
        result = new AdResult(r, rt, a);
    }

    public AdLoadTask(AdLoadRequest r, AdSlotConfig rt, AdSource source) {
        request = r;
        config = rt;
        result = new AdResult(r, rt, source);
    }

    public AdResult getResult() {
        return result;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * Sets the timeout value in milliseconds.
     *
     * @param timeout The timeout value in milliseconds.
     *
     * @return This AdLoadTask object.
     */
    public AdLoadTask setTimeoutMs(long timeout) {
        // Like the other setters, this returns this so calls can be chained.
        this.timeoutMs = timeout;
        return this;
    }

    /**
     * Sets the failed reason.
     */
    public AdLoadTask setError(MediationLoadError e) {
        this.error = e;
        return this;
    }

    /**
     * Gets the failed reason.
     */
    public MediationLoadError getErrorOrUnknown() {
        // When no error was set, each call returns a new code-0 error. The stored field is left
        // null.
        return error == null ? new MediationLoadError(0, "unknown error") : error;
    }

    /**
     * Sets the timeout task.
     *
     * @param task The timeout task.
     *
     * @return This AdLoadTask object.
     */
    public AdLoadTask setTimeoutTask(Runnable task) {
        timeoutTask = task;
        return this;
    }

    /**
     * Gets the timeout task.
     *
     * @return The timeout task.
     */
    public Runnable getTimeoutTask() {
        return timeoutTask;
    }

    /**
     * Sets the completed flag.
     *
     * @param completed Whether the task is completed.
     *
     * @return This AdLoadTask object.
     */
    public AdLoadTask setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    /**
     * Gets the completed flag.
     *
     * @return True if the task is completed, false otherwise.
     */
    public boolean isCompleted() {
        // This starts false, and only setCompleted changes it.
        return completed;
    }

    /**
     * Sets the number of attempts.
     *
     * @param attempt The number of attempts.
     *
     * @return This AdLoadTask object.
     */
    public AdLoadTask setAttempt(int attempt) {
        this.attempt = attempt;
        return this;
    }

    /**
     * Gets the number of attempts.
     */
    public int getAttempt() {
        // This starts at 0 until setAttempt is called.
        return attempt;
    }

    /**
     * Gets the AdLoadRequest.
     *
     * @return The AdLoadRequest.
     */
    public AdLoadRequest getRequest() {
        return request;
    }

    /**
     * Gets the AdSlotConfig.
     *
     * @return The AdSlotConfig.
     */
    public AdSlotConfig getConfig() {
        return config;
    }
}
