/*
 * Registers and unregisters subscribers with the default EventBus through a singleton, but only
 * objects that declare an onEvent-style method. register and unregister apply the same check to
 * the same object, so the two calls stay paired.
 */
package com.evnotra.crazy.utils;

import com.ypy.eventbus.EventBus;

import java.lang.reflect.Method;

/**
 * 页面在创建时登记到事件总线、销毁时注销；只有写了onEvent*方法的页面才登记。
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (hasEventMethod(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (hasEventMethod(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * getMethods sees public methods only, inherited ones included. Any public method whose name
     * starts with "onEvent" and takes exactly one parameter counts.
     */
    private static boolean hasEventMethod(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1) {
                return true;
            }
        }
        return false;
    }
}
