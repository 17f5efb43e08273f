/*
 * Adds an operator command that spawns one Red Dragon carrier where the calling player stands. On
 * init it registers the command tree through Fabric's command callback. Running it creates the
 * entity from ParadisRelics.CARRIER, places it at the player's coordinates and yaw with zero
 * pitch, then adds it to the level. Each failure sends an error and returns 0, while success sends
 * feedback with the broadcast flag set and returns 1.
 */
package calnonor.aot.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.structures.ParadisRelics;
import calnonor.aot.structures.RedDragonCarrierEntity;

public final class RedDragonCarrierSpawn253 implements ModInitializer {
	@Override public void onInitialize() {
		CommandRegistrationCallback.EVENT.register(
				(dispatcher, registry, environment) -> register(dispatcher));
	}
	public static void register(CommandDispatcher<class_2168> dispatcher) {
		// /calnonor spawn red_dragon_carrier needs permission level 2.
		dispatcher.register(class_2170.method_9247("calnonor").then(class_2170.method_9247("spawn")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9247("red_dragon_carrier").executes(context ->
						spawn(context.getSource())))));
	}
	private static int spawn(class_2168 source) throws CommandSyntaxException {
		class_3222 player = source.method_9207();
		class_3218 level = source.method_9225();
		class_1297 entity = ParadisRelics.CARRIER.method_5883(level);
		// Both a null result and an entity of some other class take this branch, so nothing is
		// placed or added.
		if (!(entity instanceof RedDragonCarrierEntity carrier)) {
			source.method_9213(class_2561.method_43470("Could not create the Red Dragon carrier."));
			return 0;
		}
		// Positioning happens before the add, so the carrier enters the level already at the
		// player's spot.
		carrier.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0F);
		if (!level.method_8649(carrier)) {
			source.method_9213(class_2561.method_43470("Could not spawn the Red Dragon carrier here."));
			return 0;
		}
		source.method_9226(() -> class_2561.method_43470("Red Dragon carrier summoned!"), true);
		return 1;
	}
}
