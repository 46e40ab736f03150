// Replacement for an internal component of the maker that cannot be had here (called members only).
package com.bytedance.sdk.component.task;

/** A task that carries a name, for thread naming and logs. */
public abstract class NamedTask implements Runnable {
    private final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
