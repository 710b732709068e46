// Stand-in for Forge: an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // Hooks the static @SubscribeEvent methods of a Class, or the instance methods of an object.
    void register(Object target);

    // Hooks a listener for events of the given type.
    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    // Calls the matching listeners in priority order; returns whether the event ended cancelled.
    boolean post(Event event);
}
