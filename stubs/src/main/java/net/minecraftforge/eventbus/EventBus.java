// Stand-in for Forge: the event bus implementation (priority order, cancel skipping, register once).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public synchronized void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            // Unlike Forge, whose register throws an IllegalArgumentException when a
            // @SubscribeEvent method is static but an instance was registered, or not static but a
            // Class was registered, this stub silently skips such methods, so they never receive
            // events.
            if (sub == null || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event argument");
            }
            Object receiver = isClass ? null : target;
            method.setAccessible(true);
            add(new Listener(sub.priority(), sub.receiveCanceled(), params[0], event -> invoke(method, receiver, event), method.toString()));
        }
    }

    @Override
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, eventType, event -> consumer.accept(eventType.cast(event)), consumer.toString()));
    }

    // Keeps the list sorted by priority; equal priorities stay in registration order.
    private void add(Listener listener) {
        int index = listeners.size();
        while (index > 0 && listeners.get(index - 1).priority.ordinal() > listener.priority.ordinal()) {
            index--;
        }
        listeners.add(index, listener);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener listener : snapshot) {
            if (!listener.eventType.isInstance(event) || (event.isCanceled() && !listener.receiveCanceled)) {
                continue;
            }
            listener.handler.accept(event);
        }
        return event.isCanceled();
    }

    // Names of the hooked handlers, in call order (for the example host's listing).
    public synchronized List<String> describeListeners() {
        List<String> names = new ArrayList<>();
        for (Listener listener : listeners) {
            names.add(listener.priority + " " + listener.name);
        }
        return names;
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Consumer<Event> handler, String name) {
    }
}
