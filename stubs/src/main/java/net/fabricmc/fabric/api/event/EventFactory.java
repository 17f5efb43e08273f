// Stand-in for Fabric API's EventFactory: builds an event from a combiner over its listeners.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {}

    @SuppressWarnings("unchecked")
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> combiner) {
        return new Event<>(listeners -> combiner.apply(listeners.toArray((T[]) java.lang.reflect.Array.newInstance(type, listeners.size()))));
    }

    public static <T> Event<T> create(Function<List<T>, T> combiner) { return new Event<>(combiner); }
}
