/*
 * Stand-in for AndroidEventBus 1.0.5 (org.simple.eventbus, not served by Maven Central): a working
 * bus. register() collects the @Subscriber methods of an object (private ones included); post()
 * hands the event to every registered method whose parameter type accepts it and whose tag matches,
 * on the main thread (directly when posted there, else through a main-looper Handler).
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                String name = c.getName();
                if (name.startsWith("java.") || name.startsWith("android.")) {
                    break;
                }
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    method.setAccessible(true);
                    // The annotation's mode() is never read, so every method is called on the main
                    // thread, whereas the library's bus also honours its POST and ASYNC modes.
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    subscriptions.remove(s);
                }
            }
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (final Subscription s : subscriptions) {
            // Only methods with the default tag get events, since this stub has no post(event,
            // tag) overload for tagged subscribers as the library has.
            if (!DEFAULT_TAG.equals(s.tag) || !s.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            final Object e = event;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(s, e);
            } else {
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (subscriptions.contains(s)) {
                            deliver(s, e);
                        }
                    }
                });
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void deliver(Subscription s, Object event) {
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + s.method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "subscriber " + s.method + " not accessible", e);
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
        }
    }
}
