/*
 * Stand-in for Fabric API's events (not the real API): listeners in registration order, which the
 * game stand-in calls.
 */
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        this.listeners.add(listener);
    }

    /**
     * Fabric API's Event calls listeners through invoker() instead.
     */
    public void invoke(Consumer<T> call) {
        this.listeners.forEach(call);
    }
}
