// Stand-in for AndroidEventBus (org.simple:androideventbus, not on Maven Central): events by tag and type to @Subscriber methods, on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus sDefault = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, final String tag) {
        for (final Object subscriber : subscribers) {
            for (final Method m : subscriberMethods(subscriber.getClass(), event.getClass(), tag)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!subscribers.contains(subscriber)) return;
                        try {
                            m.invoke(subscriber, event);
                        } catch (Exception e) {
                            // A failing subscriber throws on the main thread here, which stops the
                            // app, whereas AndroidEventBus prints the error and goes on.
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
    }

    private static List<Method> subscriberMethods(Class<?> type, Class<?> eventType, String tag) {
        List<Method> found = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (s == null || !s.tag().equals(tag) || m.getParameterTypes().length != 1) continue;
                if (!m.getParameterTypes()[0].isAssignableFrom(eventType)) continue;
                m.setAccessible(true);
                found.add(m);
            }
        }
        return found;
    }
}
