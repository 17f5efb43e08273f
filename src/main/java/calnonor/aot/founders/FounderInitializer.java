/*
 * Sets up the founder feature on server start: it registers entity attributes and connects
 * ownership copying, per-tick transformation updates, per-player cleanup on disconnect and a full
 * reset on server stop to Fabric events.
 */
package calnonor.aot.founders;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class FounderInitializer implements ModInitializer {
    @Override public void onInitialize() {
        FounderEntities.init();
        // The alive flag is ignored, so ownership carries over both on respawn and in other copy
        // cases.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> FounderProgress.copy(oldPlayer, newPlayer));
        ServerTickEvents.END_SERVER_TICK.register(FounderTransformation::tick);
        // The disconnecting player's UUID is passed in so only that player's transformation state
        // is dropped.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> FounderTransformation.forget(handler.field_14140.method_5667()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> FounderTransformation.clear());
    }
}
