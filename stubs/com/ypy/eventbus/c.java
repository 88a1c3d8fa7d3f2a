// Stand-in for the repackaged EventBus 2 (com.ypy.eventbus, not served): `c` is the callers' other name for
// EventBus; a() gives the default bus.
package com.ypy.eventbus;

public final class c {
    private c() {
    }

    public static EventBus a() {
        return EventBus.getDefault();
    }
}
