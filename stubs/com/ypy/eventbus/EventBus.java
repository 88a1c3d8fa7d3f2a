// Stand-in for the repackaged EventBus 2 (com.ypy.eventbus, not served): hands every call on to the served
// de.greenrobot.event.EventBus 2.4.0. a() = getDefault, a/b(o) = register/unregister, c/d(e) = post (callers' names).
package com.ypy.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus(de.greenrobot.event.EventBus.getDefault());
    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus a() {
        return DEFAULT;
    }

    /** Subscribes the onEvent* methods of the subscriber. */
    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void a(Object subscriber) {
        register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void b(Object subscriber) {
        unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void c(Object event) {
        post(event);
    }

    public void d(Object event) {
        post(event);
    }
}
