/*
 * Manages the NPC carrier of the Falco power. It spawns a carrier in paradis villages, turns the
 * carrier into a titan and back, hands the power to the killer, and frees the carrier slot.
 * Reservations map a dimension id to a carrier UUID string. They are cached per server in
 * RESERVATIONS, loaded from a JSON file in the world folder on first use, and rewritten after each
 * change.
 */
package calnonor.aot.falco;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import daot.DannysAot;
import daot.ShifterTitan;
import daot.world.ParadisChunkGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorFirstTitanInheritance;
import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorPureTitanCompat;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.ShifterExplosion249;
import calnonor.aot.mixin.VillagePopulatorInvoker;

public final class FalcoNpc197 {
	private static final Map<MinecraftServer, Map<String, String>> RESERVATIONS = new HashMap<>();

	private FalcoNpc197() {
	}

	private static String dimension(class_3218 world) {
		return world.method_27983().method_29177().toString();
	}

	private static Path path(MinecraftServer server) {
		return server.method_27050(class_5218.field_24188).resolve("calnonor_falco_carriers197.json");
	}

	/**
	 * A missing file yields an empty map. An unreadable file, a non-object root or a non-string
	 * value throws IllegalStateException; computeIfAbsent then stores nothing, so the next call
	 * reads the file again.
	 */
	private static Map<String, String> state(MinecraftServer server) {
		return RESERVATIONS.computeIfAbsent(server, ignored -> {
			Map<String, String> loaded = new HashMap<>();
			Path file = path(server);
			if (Files.exists(file)) {
				try (BufferedReader reader = Files.newBufferedReader(file)) {
					JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
					root.entrySet().forEach(
							entry -> loaded.put(entry.getKey(), entry.getValue().getAsString())
					);
				} catch (IOException | RuntimeException exception) {
					throw new IllegalStateException("Cannot load Falco carrier reservations", exception);
				}
			}
			return loaded;
		});
	}

	/**
	 * Writes the whole map to a .tmp sibling and then moves it over the real file, so a write that
	 * fails leaves the previous file untouched.
	 */
	private static void save(MinecraftServer server) {
		JsonObject root = new JsonObject();
		state(server).forEach(root::addProperty);
		Path file = path(server);
		try {
			Files.createDirectories(file.getParent());
			Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
			Files.writeString(temporary, root.toString(), StandardCharsets.UTF_8);
			Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot save Falco carrier reservations", exception);
		}
	}

	/**
	 * Spawns a carrier only in a dimension whose path is paradis, and only when villagers spawn
	 * with powers. The dimension must also hold no reservation, and nobody may own falco_jaw.
	 */
	public static void city(class_3218 world, int chunkX, int chunkZ) {
		if (!world.method_27983().method_29177().method_12832().equals("paradis")
				|| !DannysAot.doVillagersSpawnWithPowers(world)
				|| state(world.method_8503()).containsKey(dimension(world))
				|| CalnoNorCustomTitanOwnership.isOwned(world.method_8503(), "falco_jaw")) {
			return;
		}
		// Deterministic per-chunk roll so the same village always gets the same result
		Random random = new Random(chunkX * 341873128712L ^ chunkZ * 132897987541L ^ 0xc5L);
		// About one chunk in four passes. The same seeded Random then drives the villager
		// placement.
		if (random.nextInt(4) != 0) {
			return;
		}
		class_1646 villager = VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(
				world, chunkX, chunkZ, ParadisChunkGenerator.getVillageHousePositions(chunkX, chunkZ), random
		);
		if (villager == null) {
			return;
		}
		// The powered villager only supplies the position and yaw, and is discarded on every path.
		// The reservation is saved only if the shifter actually spawns.
		FalcoShifter197 shifter = FalcoEntities197.HUMAN.method_5883(world);
		if (shifter == null) {
			villager.method_31472();
			return;
		}
		shifter.method_5808(
				villager.method_23317(), villager.method_23318(), villager.method_23321(), villager.method_36454(), 0f
		);
		shifter.natural(true);
		villager.method_31472();
		if (world.method_8649(shifter)) {
			state(world.method_8503()).put(dimension(world), shifter.method_5667().toString());
			save(world.method_8503());
		}
	}

	/**
	 * Replaces the human carrier with a titan at its spot, starting an 80-tick transformation. A
	 * null pilotId looks up the shifter's own UUID, and only a class_1309 result becomes the
	 * pilot. If titan creation or spawning fails, the method returns false and the shifter stays.
	 */
	public static boolean transform(FalcoShifter197 shifter, UUID pilotId) {
		if (!(shifter.method_37908() instanceof class_3218 world) || shifter.method_31481()) {
			return false;
		}
		FalcoEntity197 titan = FalcoEntities197.TITAN.method_5883(world);
		if (titan == null) {
			return false;
		}
		class_1297 pilot = world.method_14190(pilotId == null ? shifter.method_5667() : pilotId);
		titan.prepareNpc(shifter.method_5667(), shifter.natural(),
				pilot instanceof class_1309 living ? living : null
		);
		titan.method_5808(
				shifter.method_23317(), shifter.method_23318(), shifter.method_23321(), shifter.method_36454(), 0f
		);
		titan.setTransformationTicks(80);
		if (!world.method_8649(titan)) {
			return false;
		}
		titan.method_6033(titan.method_6063());
		titan.spawnHitboxes();
		shifter.method_31472();
		ShifterExplosion249.lightning(
				world, titan.method_23317(), titan.method_23318(), titan.method_23321()
		);
		return true;
	}

	/**
	 * Spawns the human carrier back from the titan's npcOwner, reusing that UUID and the natural
	 * flag. If an entity with that UUID is already a FalcoShifter197, it returns true without
	 * spawning a duplicate.
	 */
	public static boolean restore(FalcoEntity197 titan) {
		if (!(titan.method_37908() instanceof class_3218 world) || titan.npcOwner() == null) {
			return false;
		}
		if (world.method_14190(titan.npcOwner()) instanceof FalcoShifter197) {
			return true;
		}
		FalcoShifter197 shifter = FalcoEntities197.HUMAN.method_5883(world);
		if (shifter == null) {
			return false;
		}
		shifter.method_5826(titan.npcOwner());
		shifter.natural(titan.naturalNpc());
		shifter.method_5808(
				titan.method_23317(), titan.method_23318(), titan.method_23321(), titan.method_36454(), 0f
		);
		shifter.expose();
		return world.method_8649(shifter);
	}

	/**
	 * Passes falco_jaw to the killer of a vulnerable carrier. The receiving player is the
	 * controlling player of a pure titan, a directly attacking player, or the online player whose
	 * UUID a ShifterTitan attacker reports, checked in that order.
	 */
	public static boolean inherit(FalcoShifter197 shifter, class_1282 source) {
		if (!(shifter.method_37908() instanceof class_3218 world)
				|| !shifter.vulnerable() || source == null) {
			return false;
		}
		class_1297 attacker = source.method_5529();
		class_1308 pure = attacker instanceof class_1308 mob && CalnoNorPureTitanCompat.isPureTitan(mob)
				? mob : null;
		class_3222 player = pure != null
				? CalnoNorPureTitanCompat.getControllingPlayer(pure)
				: attacker instanceof class_3222 direct ? direct
				: attacker instanceof ShifterTitan titan && titan.getShifterUUID() != null
						? world.method_8503().method_3760().method_14602(titan.getShifterUUID())
						: null;
		if (player == null || player.method_7325() || !player.method_5805()) {
			return false;
		}
		if (!CalnoNorGameRules.titanInheritance(world.method_8503())) {
			player.method_7353(class_2561.method_43471("message.calnonor.relics.inheritance_disabled"), false);
			return false;
		}
		// The first-titan ritual is waived only when the power arrives through a pure titan.
		if (pure == null && CalnoNorFirstTitanInheritance.requiresRitual(player)) {
			CalnoNorFirstTitanInheritance.explainRitual(player);
			return false;
		}
		if (!FalcoProgress197.grant(player, "falco_jaw")) {
			return false;
		}
		CalnoNorFirstTitanInheritance.markComplete(player);
		// A blank selection becomes falco_jaw; an existing choice is kept.
		if (CalnoNorTitanSelection.getSelected(player).isBlank()) {
			CalnoNorTitanSelection.setSelected(player, "falco_jaw");
		}
		CalnoNorTitanMenuServer.syncLoginState(player);
		player.method_7353(class_2561.method_43471("message.calnonor.falco.received"), false);
		if (pure != null) {
			CalnoNorPureTitanCompat.sendToPathsAndReturn(player, pure, world);
		}
		return true;
	}

	/**
	 * Frees the dimension's slot only when this shifter's UUID matches the stored one, so a
	 * different shifter leaves the reservation intact.
	 */
	public static void release(FalcoShifter197 shifter) {
		if (!(shifter.method_37908() instanceof class_3218 world)
				|| !shifter.method_5667().toString().equals(state(world.method_8503()).get(dimension(world)))) {
			return;
		}
		state(world.method_8503()).remove(dimension(world));
		save(world.method_8503());
	}

	/**
	 * Forgets only the cache; the file stays and is read again on the next access.
	 */
	public static void clear(MinecraftServer server) {
		RESERVATIONS.remove(server);
	}
}
