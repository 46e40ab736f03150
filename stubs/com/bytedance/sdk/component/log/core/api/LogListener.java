// Replacement for an internal component of the maker that cannot be had here (called members only).
package com.bytedance.sdk.component.log.core.api;

public interface LogListener {
    void onLog(String tag, String message);
}
