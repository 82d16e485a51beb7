/*
 * Static shortcuts for registering and unregistering subscribers on the default event bus
 * instance, the same bus GsonResponseBodyConverter posts to.
 */
package com.fenvolin.xiaomabus.architecture.event;

import org.simple.eventbus.EventBus;

public class EventBusHelper {
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
