// Stand-in for the repackaged EventBus 2 (com.ypy.eventbus, not served): hands every call on to the served
// de.greenrobot.event.EventBus 2.4.0.
package com.ypy.eventbus;

public class EventBus {
    /**
     * Shares greenrobot's default bus, so posts reach subscribers registered on either class.
     */
    private static final EventBus DEFAULT = new EventBus(de.greenrobot.event.EventBus.getDefault());
    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** Subscribes the onEvent* methods of the subscriber. */
    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
