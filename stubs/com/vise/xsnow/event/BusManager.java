package com.vise.xsnow.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ViseHttp library's BusManager: one event bus. post hands the event, on the main
 * thread, to every @Subscribe method (declared in a registered object's class or its superclasses)
 * whose single parameter type accepts it.
 */
public class BusManager {

    private static final Bus BUS = new Bus();

    public static Bus getBus() {
        return BUS;
    }

    public static class Bus {
        private final List<Object> subscribers = new ArrayList<>();

        public synchronized void register(Object subscriber) {
            if (!isRegistered(subscriber)) {
                subscribers.add(subscriber);
            }
        }

        public synchronized void unregister(Object subscriber) {
            subscribers.removeIf(o -> o == subscriber);
        }

        public void post(Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(event);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> deliver(event));
            }
        }

        private synchronized boolean isRegistered(Object subscriber) {
            for (Object o : subscribers) {
                if (o == subscriber) {
                    return true;
                }
            }
            return false;
        }

        private void deliver(Object event) {
            List<Object> targets;
            synchronized (this) {
                targets = new ArrayList<>(subscribers);
            }
            for (Object target : targets) {
                Set<String> seen = new HashSet<>();
                for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        Class<?>[] types = m.getParameterTypes();
                        if (!m.isAnnotationPresent(Subscribe.class) || types.length != 1
                                || !seen.add(m.getName() + types[0].getName())
                                || !types[0].isInstance(event) || !isRegistered(target)) {
                            continue;
                        }
                        invoke(m, target, event);
                    }
                }
            }
        }

        private static void invoke(Method m, Object target, Object event) {
            try {
                m.setAccessible(true);
                m.invoke(target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
