// Replacement for an internal component of the maker that cannot be had here (called members only).
package com.bytedance.sdk.component.thread;

/** A Runnable that carries a name, for thread naming and logs. */
public abstract class NamedRunnable implements Runnable {
    private final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
