/*
 * Wires the Falco feature into the server at mod startup. It registers entities and the
 * client-to-server input payload, routes each received input to the Falco entity tied to the
 * sender, and carries ownership tags across player copies. It also ticks transformations at the
 * end of every server tick and drops transformation and carrier state on disconnect and server
 * stop.
 */
package calnonor.aot.falco;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class FalcoInitializer197 implements ModInitializer {

	@Override
	public void onInitialize() {
		FalcoEntities197.init();
		PayloadTypeRegistry.playC2S().register(FalcoInput197.ID, FalcoInput197.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(FalcoInput197.ID, (payload, context) ->
				context.server().execute(() -> {
					class_3222 player = context.player();
					if (player.method_5854() instanceof FalcoEntity197 entity) {
						entity.acceptInput(player, payload);
					}
				})
		);
		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) ->
				FalcoProgress197.copy(oldPlayer, newPlayer)
		);
		ServerTickEvents.END_SERVER_TICK.register(server ->
				FalcoTransformation197.tick(server)
		);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
				FalcoTransformation197.forget(handler.field_14140.method_5667())
		);
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			FalcoTransformation197.clear();
			FalcoNpc197.clear(server);
		});
	}
}
