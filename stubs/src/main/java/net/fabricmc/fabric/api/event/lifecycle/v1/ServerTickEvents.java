// Stand-in for Fabric API's ServerTickEvents; the host fires them around each server tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Each invoker calls every listener in order with the server or, for the two world events, a
 * class_3218; the host decides when they fire.
 */
public final class ServerTickEvents {
    private ServerTickEvents() {}

    public static final Event<StartTick> START_SERVER_TICK = EventFactory.createArrayBacked(StartTick.class, ls -> server -> { for (StartTick l : ls) l.onStartTick(server); });
    public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class, ls -> server -> { for (EndTick l : ls) l.onEndTick(server); });
    public static final Event<StartWorldTick> START_WORLD_TICK = EventFactory.createArrayBacked(StartWorldTick.class, ls -> world -> { for (StartWorldTick l : ls) l.onStartTick(world); });
    public static final Event<EndWorldTick> END_WORLD_TICK = EventFactory.createArrayBacked(EndWorldTick.class, ls -> world -> { for (EndWorldTick l : ls) l.onEndTick(world); });

    @FunctionalInterface public interface StartTick { void onStartTick(MinecraftServer server); }
    @FunctionalInterface public interface EndTick { void onEndTick(MinecraftServer server); }
    @FunctionalInterface public interface StartWorldTick { void onStartTick(class_3218 world); }
    @FunctionalInterface public interface EndWorldTick { void onEndTick(class_3218 world); }
}
