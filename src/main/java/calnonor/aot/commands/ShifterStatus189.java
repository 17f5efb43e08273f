/*
 * Implements an operator-only check command that reports, for each listed non-native shifter
 * title, the NPCs carrying it, the online players who earned it and any offline owner.
 * Registration canonicalises the power list once, and every run reuses that filtered list. check
 * scans every entity of every server level, picks a title by class name or by the Falco, elder and
 * founder rules, and groups live carriers by title and owner UUID. It then gathers online players
 * by earned titans and prints header, scope and per-title lines as translatable text.
 */
package calnonor.aot.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import daot.AttackTitanEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.journeys.JourneyProgress196;
import calnonor.aot.progression1980.ProgressionRule1980;

/** Admin command listing the NPC and player holders of each non-native shifter power. */
public final class ShifterStatus189 {
	/**
	 * Base ids dropped after canonical mapping, so the check never lists them.
	 */
	private static final Set<String> NATIVE = Set.of("attack", "armored", "female", "colossal",
			"jaw", "beast", "cart", "warhammer");
	/**
	 * Looked up by exact runtime class name, so a subclass of one of these classes gets no title
	 * from this map.
	 */
	private static final Map<String, String> CARRIERS = Map.ofEntries(
			Map.entry("calnonor.aot.falco.FalcoShifter197", "falco_jaw"),
			Map.entry("calnonor.aot.OsseousShifterEntity", "osseous"),
			Map.entry("calnonor.aot.TableShifterEntity", "four_arms"),
			Map.entry("calnonor.aot.ZentriShifterEntity", "platinum_armored"),
			Map.entry("calnonor.aot.SofiaShifterEntity", "female_armored"),
			Map.entry("calnonor.aot.BuShifterEntity", "female_platinum"),
			Map.entry("calnonor.aot.FriedaReissEntity", "original"),
			Map.entry("calnonor.aot.ReflyReissEntity", "warhammer_metal"),
			Map.entry("calnonor.aot.SalsichaBraunEntity", "founding"),
			Map.entry("calnonor.aot.CarlosFritzEntity", "vulcan"),
			Map.entry("calnonor.aot.JohnVictorEntity", "war_trident"),
			Map.entry("calnonor.aot.structures.RedDragonCarrierEntity", "red_dragon"),
			Map.entry("calnonor.aot.structures.TowerDragonEntity", "red_dragon"));
	private ShifterStatus189() {}
	public static String canonical(String id) { return ShifterNames192.canonical(id); }
	/**
	 * Example: [frieda, attack, original] maps to [original, attack, original], attack is dropped,
	 * and distinct leaves [original].
	 */
	public static List<String> powers(List<String> titans) {
		return titans.stream().map(ShifterStatus189::canonical)
				.filter(id -> !NATIVE.contains(id)).distinct().toList();
	}
	public static void register(CommandDispatcher<class_2168> dispatcher, List<String> powers) {
		List<String> filtered = powers(powers);
		dispatcher.register(class_2170.method_9247("calnonor").then(class_2170.method_9247("shifter").requires(source -> source.method_9259(2))
				.then(class_2170.method_9247("check").requires(source -> source.method_9259(2))
				.executes(context -> check(context.getSource(), filtered)))));
	}
	private static class_2561 text(String key, Object... args) {
		return class_2561.method_43469("command.calnonor.shifter.check." + key, args);
	}
	private static class_2561 place(class_1297 entity) {
		class_2338 p = entity.method_24515();
		return text("location", entity.method_37908().method_27983().method_29177().toString(), p.method_10263(), p.method_10264(), p.method_10260());
	}
	private static class_5250 title(String id) {
		// Frieda variants use their own keys; every other id uses titan.calnonor.<id>.
		String key = id.equals("original") ? "command.calnonor.shifter.frieda"
				: id.equals("cosmic_freida") ? "command.calnonor.shifter.frieda_cosmic"
				: "titan.calnonor." + id;
		// war_trident shows as infernal in the bracket; other ids use their display name, so
		// original reads founding_frieda.
		return class_2561.method_43471(key).method_10852(class_2561.method_43470(" [" + (id.equals("war_trident") ? "infernal" : ShifterNames192.display(id)) + "]"));
	}
	public static int check(class_2168 source, List<String> titles) {
		MinecraftServer server = source.method_9211();
		var npcs = new LinkedHashMap<String, Map<UUID, class_1297>>();
		for (class_3218 level : server.method_3738()) for (class_1297 entity : level.method_27909()) {
			// Class name is tried first, then the Falco, elder and founder rules, each only while
			// no title has been set.
			String title = CARRIERS.get(entity.getClass().getName());
			if (title == null && entity instanceof FalcoEntity197 falco
					&& falco.npcOwner() != null && !falco.isDefeated()) title = "falco_jaw";
			if (title == null && JourneyProgress196.has(entity, "elder")) title = "founding_uri";
			// A founder that has a shifter UUID, lacks actor progress or is defeated gets no title
			// here; otherwise its profile id becomes the title.
			if (title == null && entity instanceof FounderEntity founder && founder.getShifterUUID() == null
					&& JourneyProgress196.has(entity, "actor") && !founder.isDefeated())
				title = founder.profile().id();
			// The liveness check runs after title selection, so dead or removed carriers never
			// enter the map.
			if (title == null || !entity.method_5805() || entity.method_31481()) continue;
			// Grouping uses the titan's shifter UUID when set, else method_5667, so a titan and
			// another carrier under that UUID share one slot.
			UUID owner = entity instanceof AttackTitanEntity titan && titan.getShifterUUID() != null
					? titan.getShifterUUID() : entity.method_5667();
			var duplicates = npcs.computeIfAbsent(title, k -> new LinkedHashMap<>());
			// Titans replace an earlier entry for the same owner; other carriers keep the first one.
			if (!duplicates.containsKey(owner) || entity instanceof AttackTitanEntity) duplicates.put(owner, entity);
		}
		var players = new LinkedHashMap<String, List<class_3222>>();
		// Only online players are scanned here; an offline owner is reported separately below.
		for (class_3222 player : server.method_3760().method_14571())
			for (String title : ProgressionRule1980.earnedTitans(player))
				if (titles.contains(title)) players.computeIfAbsent(title, k -> new ArrayList<>()).add(player);
		source.method_9226(() -> text("header"), false);
		source.method_9226(() -> text("scope"), false);
		// Output follows the order of the filtered titles; carriers found under titles outside
		// that list are grouped but never printed.
		for (String title : titles) {
			source.method_9226(() -> title(title), false);
			Map<UUID, class_1297> selectedNpcs = npcs.getOrDefault(title, Map.of());
			if (selectedNpcs.isEmpty()) source.method_9226(() -> text("no_npc"), false);
			else for (class_1297 npc : selectedNpcs.values()) source.method_9226(
					() -> text("npc", npc.method_5477(), place(npc)), false);
			for (class_3222 player : players.getOrDefault(title, List.of()))
				source.method_9226(() -> text("player", player.method_5477(), place(player)), false);
			UUID owner = CalnoNorCustomTitanOwnership.owner(server, title);
			// The offline line appears only when the owner UUID is not in the online player list;
			// the name falls back to the UUID string when there is no cache or no cached profile.
			if (owner != null && server.method_3760().method_14602(owner) == null) {
				class_3312 cache = server.method_3793();
				String name = cache == null ? owner.toString()
						: cache.method_14512(owner).map(GameProfile::getName).orElse(owner.toString());
				source.method_9226(() -> text("offline", name), false);
			}
		}
		// Returns 1 even when no NPC, player or owner was found for any title.
		return 1;
	}
}
