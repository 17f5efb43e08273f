/*
 * Registers a station block and its item, lists the item in three creative tabs, and runs gear and
 * spear tuning through an /odmstation command tree. Using the station block with hand field_5808
 * as a server-side player stores a Session of world key and block position in SESSIONS. Every
 * command handler checks that session through requireSession before touching gear. Preset and
 * custom handlers pick the stack for a category, work out material costs and pass to
 * applySelected, which charges materials before writing the upgrade id; the spear handlers keep
 * the same charge-then-write order on their own. Sessions are dropped on disconnect and all
 * cleared when the server stops.
 */
package calnonor.aot.odmstation;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** Station block and commands for gear upgrades and ThunderSpear tuning. */
public final class OdmStationInitializer implements ModInitializer {
	/**
	 * Every chat message and label key is built by appending to this prefix; for example "opened"
	 * becomes message.re-legal-aot.odm_station.opened.
	 */
	private static final String PREFIX = "message.re-legal-aot.odm_station.";
	/**
	 * Block and item share the id re-legal-aot:odm_modification_station; the item wraps STATION,
	 * which works because static fields initialise in textual order.
	 */
	public static final class_2248 STATION = (class_2248) class_2378.method_10230(class_7923.field_41175,
			class_2960.method_60655("re-legal-aot", "odm_modification_station"),
			new class_2248(class_4970.class_2251.method_9637().method_9634().method_42327()));
	public static final class_1792 STATION_ITEM = (class_1792) class_2378.method_10230(class_7923.field_41178,
			class_2960.method_60655("re-legal-aot", "odm_modification_station"),
			new class_1747(STATION, new class_1792.class_1793()));
	/**
	 * Keyed by player UUID, one session per player; a new use of a station overwrites the old
	 * entry. Entries leave only on disconnect or server stop, so a stale entry stays in the map
	 * and is turned away by valid().
	 */
	private static final Map<UUID, Session> SESSIONS = new HashMap<>();
	/**
	 * This order sets both the command subtrees and the line order in show(); the spear is handled
	 * apart because it uses ThunderSpearTuning rather than OdmUpgradeCatalog.
	 */
	private static final String[] CATEGORIES = {"blade", "gas", "cable"};

	@Override
	public void onInitialize() {
		// The same item goes into two vanilla tabs and the mod's own main tab.
		ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
				class_2960.method_60655("minecraft", "functional_blocks"))).register(entries -> entries.method_45421(STATION_ITEM));
		ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
				class_2960.method_60655("minecraft", "tools_and_utilities"))).register(entries -> entries.method_45421(STATION_ITEM));
		ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
				class_2960.method_60655("re-legal-aot", "main"))).register(entries -> entries.method_45421(STATION_ITEM));

		// Only hand field_5808 reaches onBlock; any other hand gets field_5811, the same result as
		// clicking a block that is not the station, so no other hand opens a session.
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> hand != class_1268.field_5808
				? class_1269.field_5811 : onBlock(player, world, hitResult));
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
				SESSIONS.remove(handler.method_32311().method_5667()));
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> SESSIONS.clear());

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// Resulting syntax: /odmstation, /odmstation <category> <upgradeId or reset>,
			// /odmstation <category> <focus> <percent>, /odmstation spear <mode> <percent>, and
			// /odmstation spear reset.
			LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("odmstation");
			root.executes(context -> open(context.getSource().method_44023()));
			for (String category : CATEGORIES) {
				LiteralArgumentBuilder<class_2168> categoryNode = class_2170.method_9247(category);
				for (OdmUpgradeCatalog.Upgrade upgrade : OdmUpgradeCatalog.options(category)) {
					categoryNode.then(class_2170.method_9247(upgrade.id())
							.executes(context -> applyPreset(context.getSource().method_44023(), category, upgrade.id())));
				}
				for (String focus : OdmUpgradeCatalog.focuses(category)) {
					LiteralArgumentBuilder<class_2168> focusNode = class_2170.method_9247(focus);
					// Percent literals run 5, 10, up to 100, twenty per focus, so these handlers
					// only ever receive multiples of 5.
					for (int percent = 5; percent <= 100; percent += 5) {
						// Copied into a local because the loop variable keeps changing and a
						// lambda can only capture an effectively final value.
						int value = percent;
						focusNode.then(class_2170.method_9247(Integer.toString(percent))
								.executes(context -> applyCustom(context.getSource().method_44023(), category, focus, value)));
					}
					categoryNode.then(focusNode);
				}
				// Reset is the preset with id "none", which applyPreset charges nothing for.
				categoryNode.then(class_2170.method_9247("reset")
						.executes(context -> applyPreset(context.getSource().method_44023(), category, "none")));
				root.then(categoryNode);
			}
			LiteralArgumentBuilder<class_2168> spearNode = class_2170.method_9247("spear");
			for (String mode : ThunderSpearTuning.MODES) {
				LiteralArgumentBuilder<class_2168> modeNode = class_2170.method_9247(mode);
				for (int percent = 5; percent <= 100; percent += 5) {
					int value = percent;
					modeNode.then(class_2170.method_9247(Integer.toString(percent))
							.executes(context -> applySpear(context.getSource().method_44023(), mode, value)));
				}
				spearNode.then(modeNode);
			}
			spearNode.then(class_2170.method_9247("reset")
					.executes(context -> resetSpear(context.getSource().method_44023())));
			root.then(spearNode);
			dispatcher.register(root);
		});
	}

	/**
	 * Returns field_5811 unless the hit block is STATION and the player is a class_3222; only then
	 * is a session stored and "opened" sent.
	 */
	private static class_1269 onBlock(class_1657 player, class_1937 world, class_3965 hitResult) {
		class_2338 pos = hitResult.method_17777();
		if (!world.method_8320(pos).method_27852(STATION)) return class_1269.field_5811;
		if (player instanceof class_3222 serverPlayer) {
			SESSIONS.put(serverPlayer.method_5667(), new Session(world.method_27983(), pos));
			tell(serverPlayer, "opened");
			return class_1269.field_5812;
		}
		return class_1269.field_5811;
	}

	/**
	 * A session counts only when all of these hold: it exists, the player is in the same world
	 * key, method_5649 to the block centre (each coordinate plus 0.5) is at most 36.0, and the
	 * block there is still STATION. Breaking the station or changing world therefore stops
	 * commands without touching SESSIONS.
	 */
	private static boolean valid(class_3222 player) {
		if (player == null) return false;
		Session session = SESSIONS.get(player.method_5667());
		return session != null && session.world.equals(player.method_37908().method_27983())
				&& player.method_5649(session.pos.method_10263() + 0.5,
				session.pos.method_10264() + 0.5, session.pos.method_10260() + 0.5) <= 36.0
				&& player.method_37908().method_8320(session.pos).method_27852(STATION);
	}

	/**
	 * A null player fails without a message, since there is nobody to tell.
	 */
	private static boolean requireSession(class_3222 player) {
		if (valid(player)) return true;
		if (player != null) tell(player, "nearby");
		return false;
	}

	private static void tell(class_3222 player, String key, Object... args) {
		player.method_7353(class_2561.method_43469(PREFIX + key, args), false);
	}

	/**
	 * Returns 1 when the status was shown and 0 when the session check failed.
	 */
	private static int open(class_3222 player) {
		if (!requireSession(player)) return 0;
		show(player);
		return 1;
	}

	/**
	 * Three cases: id "none" gives the no_upgrades text, an upgrade with an empty focus gives its
	 * preset key upgrade.<id>, and anything else gives custom_name filled with the focus name and
	 * its intensity.
	 */
	private static class_2561 label(String category, OdmUpgradeCatalog.Upgrade upgrade) {
		if (upgrade.id().equals("none")) return class_2561.method_43471(PREFIX + "no_upgrades");
		String focus = OdmCost1968.focus(upgrade);
		if (focus.isEmpty()) return class_2561.method_43471(PREFIX + "upgrade." + upgrade.id());
		return class_2561.method_43469(PREFIX + "custom_name",
				class_2561.method_43471(PREFIX + "focus." + category + "." + focus), OdmCost1968.intensity(upgrade));
	}

	/**
	 * Sends the title and instructions, then one line per category, then the spear line and the
	 * cost note.
	 */
	private static void show(class_3222 player) {
		tell(player, "title");
		tell(player, "instructions");
		for (String category : CATEGORIES) {
			class_1799 stack = OdmStationEquipment1968.select(player, category);
			tell(player, "category", class_2561.method_43471(PREFIX + category),
					stack == null ? class_2561.method_43471(PREFIX + "no_equipment")
							: label(category, OdmTuningData.upgrade(stack, category)));
		}
		class_1799 spear = OdmStationEquipment1968.select(player, "spear");
		// An untuned spear reads null and shows the same no_upgrades text as a missing spear.
		ThunderSpearTuning.Setup setup = spear == null ? null : ThunderSpearTuning.read(spear);
		tell(player, "category", class_2561.method_43471(PREFIX + "spear"),
				setup == null ? class_2561.method_43471(PREFIX + "no_upgrades")
						: class_2561.method_43469(PREFIX + "custom_name",
								class_2561.method_43471(PREFIX + "focus.spear." + setup.profile()), setup.percent()));
		tell(player, "cost_info");
	}

	/**
	 * tune returns null for a focus or percent it does not accept, which ends with 0 and no
	 * message. The cost also depends on the stack's current upgrade, passed as the last argument.
	 */
	private static int applyCustom(class_3222 player, String category, String focus, int percent) {
		if (!requireSession(player)) return 0;
		OdmUpgradeCatalog.Upgrade tuned = OdmUpgradeCatalog.tune(category, focus, percent);
		if (tuned == null) return 0;
		class_1799 stack = OdmStationEquipment1968.select(player, category);
		if (stack == null) {
			tell(player, "item_required");
			return 0;
		}
		return applySelected(player, stack, category, tuned,
				OdmCost1968.upgradeCost(category, focus, percent, OdmTuningData.upgrade(stack, category)));
	}

	private static int applyPreset(class_3222 player, String category, String upgradeId) {
		if (!requireSession(player)) return 0;
		OdmUpgradeCatalog.Upgrade upgrade = OdmUpgradeCatalog.find(category, upgradeId);
		if (upgrade == null) return 0;
		class_1799 stack = OdmStationEquipment1968.select(player, category);
		if (stack == null) {
			tell(player, "item_required");
			return 0;
		}
		// Preset costs are fixed: nothing for "none", otherwise one unit of the upgrade's
		// material.
		OdmUpgradeCatalog.MaterialCost[] costs = upgrade.id().equals("none")
				? new OdmUpgradeCatalog.MaterialCost[0]
				: new OdmUpgradeCatalog.MaterialCost[]{new OdmUpgradeCatalog.MaterialCost(upgrade.material(), 1)};
		return applySelected(player, stack, category, upgrade, costs);
	}

	private static int applySelected(class_3222 player, class_1799 stack, String category,
			OdmUpgradeCatalog.Upgrade upgrade, OdmUpgradeCatalog.MaterialCost[] costs) {
		// Applying the id the stack already holds is refused before any charge, so no materials
		// are spent on it.
		if (OdmTuningData.upgrade(stack, category).id().equals(upgrade.id())) {
			tell(player, "already");
			return 0;
		}
		// The change is tried on a copy and made on the held stack only after charge()
		// succeeds. On failure the stack is left as it was. (A reset can empty the custom data,
		// and a change list carries no removal of it, so the held stack is set directly.)
		class_1799 projected = stack.method_7972();
		OdmTuningData.set(projected, category, upgrade.id());
		// When charge returns false the held stack has not been written, and describe lists the
		// materials the change needs.
		if (!OdmMaterials1968.charge(player, costs)) {
			tell(player, "material_missing", OdmMaterials1968.describe(costs));
			return 0;
		}
		OdmTuningData.set(stack, category, upgrade.id());
		// These two calls follow every successful change to a held stack, here and in both spear
		// handlers.
		player.method_31548().method_5431();
		player.field_7512.method_7623();
		tell(player, "applied", stack.method_7964(), label(category, upgrade));
		return 1;
	}

	/**
	 * Clearing costs nothing; a spear that already reads null is answered with "already".
	 */
	private static int resetSpear(class_3222 player) {
		if (!requireSession(player)) return 0;
		class_1799 spear = OdmStationEquipment1968.select(player, "spear");
		if (spear == null) {
			tell(player, "spear_odm_required");
			return 0;
		}
		if (ThunderSpearTuning.read(spear) == null) {
			tell(player, "already");
			return 0;
		}
		ThunderSpearTuning.clear(spear);
		player.method_31548().method_5431();
		player.field_7512.method_7623();
		tell(player, "spear_reset");
		return 1;
	}

	private static int applySpear(class_3222 player, String mode, int percent) {
		if (!requireSession(player) || !ThunderSpearTuning.valid(mode, percent)) return 0;
		class_1799 spear = OdmStationEquipment1968.select(player, "spear");
		if (spear == null) {
			tell(player, "spear_odm_required");
			return 0;
		}
		ThunderSpearTuning.Setup current = ThunderSpearTuning.read(spear);
		// Only an exact match of both mode and percent counts as no change; a new percent on the
		// same mode is charged again.
		if (current != null && current.profile().equals(mode) && current.percent() == percent) {
			tell(player, "already");
			return 0;
		}
		// The cost comes from the current setup, which is null for an untuned spear.
		OdmUpgradeCatalog.MaterialCost[] costs = ThunderSpearTuning.upgradeCost(mode, percent, current);
		class_1799 projected = spear.method_7972();
		ThunderSpearTuning.write(projected, mode, percent);
		if (!OdmMaterials1968.charge(player, costs)) {
			tell(player, "material_missing", OdmMaterials1968.describe(costs));
			return 0;
		}
		// Unlike applySelected, the held spear takes over the projected copy's changes instead of
		// being written a second time, and only after charge succeeds.
		spear.method_57366(projected.method_57380());
		player.method_31548().method_5431();
		player.field_7512.method_7623();
		tell(player, "spear_applied", class_2561.method_43471(PREFIX + "focus.spear." + mode), percent);
		return 1;
	}

	/**
	 * Holds the world key and block position of the station the player last used.
	 */
	private record Session(class_5321<class_1937> world, class_2338 pos) {
	}
}
