/*
 * PAGRequest with a millisecond load timeout that starts at 3500.
 */
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGAppOpenRequest extends PAGRequest {
    private int timeout = 3500;

    /** Load timeout in milliseconds. */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Stored as given; no bounds are applied.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
