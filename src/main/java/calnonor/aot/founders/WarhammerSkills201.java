/*
 * Runs the server-side effects of the numbered warhammer techniques, keyed by the integer that
 * number parses from the end of an ability id. room decides whether a technique may start, impact
 * runs its one-shot effect, and tick repeats the spinning technique's hit while stamina lasts.
 * impact and tick call SkillTuning230.begin with the ability id before any other tuning call. area
 * and spikes build the effects, and spawn places each spike entity in the titan's world.
 */
package calnonor.aot.founders;

import daot.ModSounds;
import daot.network.ModNetworking;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import calnonor.aot.settings.SkillTuning230;
import calnonor.aot.skill.FounderCombat187;

/** Server handlers for the Founding Warhammer techniques. */
public final class WarhammerSkills201 implements ModInitializer {
	public static final String PREFIX = "founding_warhammer.native_";
	public static final class_1299<FounderSpike201> SPIKE = class_2378.method_10230(class_7923.field_41177, id("founding_warhammer_spike"), class_1299.class_1300.method_5903(FounderSpike201::new, class_1311.field_17715).method_17687(0.5F, 5.0F).method_27299(96).method_27300(1).method_5905("founding_warhammer_spike"));

	@Override public void onInitialize() {}
	public static class_2960 id(String s) { return class_2960.method_60655("re-legal-aot", s); }
	/**
	 * Yields 0 for null, a different prefix or a non-numeric suffix, so such ids fall to the
	 * default cases; for example "founding_warhammer.native_5" gives 5.
	 */
	public static int number(String id) { if (id == null || !id.startsWith(PREFIX)) return 0; try { return Integer.parseInt(id.substring(PREFIX.length())); } catch (NumberFormatException e) { return 0; } }
	public static boolean spin(FounderSkillCatalog.Ability ability) { return ability != null && number(ability.id()) == 3; }

	/** Whether the technique can start: grounded, weapon out where needed, and within the nearby spike budget. */
	public static boolean room(FoundingWarhammer195 war, FounderSkillCatalog.Ability ability) {
		int n = number(ability.id());
		if (n == 0) return true;
		if (!war.method_24828()) return false;
		if ((n == 1 || n == 3) && !war.weaponSummoned()) return false;
		// Spike cost each technique reserves: 10 and 90 match what spikes lays for techniques 4
		// and 5, and 36 matches a fresh impale spike from technique 8.
		int count = switch (n) {
			case 4 -> 10;
			case 5 -> 90;
			case 8 -> 36;
			default -> 0;
		};
		if (count == 0) return true;
		int used = 0;
		// Every live spike within 96 blocks costs 1, and an impale spike adds 35 minus its age,
		// floored at 0, so it costs 36 when new and 1 from age 35 on.
		for (FounderSpike201 spike : war.method_37908().method_8390(FounderSpike201.class, war.method_5829().method_1014(96), spike -> !spike.method_31481())) used += 1 + (spike.isImpaleSpike() ? Math.max(0, 35 - Math.max(0, spike.getSpikeAge())) : 0);
		// For example, 100 spikes in use plus 36 for technique 8 gives 136, over 128, so the start
		// is refused.
		return used + count <= 128;
	}

	public static void impact(FoundingWarhammer195 war, class_3222 player, FounderSkillCatalog.Ability ability) {
		SkillTuning230.begin(ability.id());
		int n = number(ability.id());
		switch (n) {
			// Arguments are base radius, base damage, base launch and whether the hit is centred
			// on the weapon ahead.
			case 1 -> area(war, player, 10, 80, 1.4, true);
			case 2 -> area(war, player, 18, 65, 2.2, false);
			case 4 -> { spikes(war, player, false); area(war, player, 25, 55, 1.4, false); }
			case 5 -> spikes(war, player, true);
			// Places one impale spike 10 blocks ahead along the aim and binds it to the first
			// living target inside its box.
			case 8 -> { class_243 f = FounderCombat187.forward(war.aimYaw()); FounderSpike201 primary = spawn(war, player, FounderCombat187.ground(war.method_37908(), war.method_19538().method_1019(f.method_1021(10))), 53, 12, 0, false, true); if (primary != null) for (class_1309 target : FounderCombat187.targets(war, player, primary.method_5829(), false)) if (target.method_5805()) { primary.setImpaleTargetId(target.method_5628()); break; } }
			case 9 -> {
				// From another weapon, switches to weapon 0 and summons it; on weapon 0 it toggles
				// the summon.
				if (war.weaponIndex() != 0) { war.setWeaponIndex(0); war.setWeaponSummoned(true); }
				else war.setWeaponSummoned(!war.weaponSummoned());
			}
			default -> {}
		}
	}

	public static void tick(FoundingWarhammer195 war, class_3222 player, FounderSkillCatalog.Ability ability, int age) {
		SkillTuning230.begin(ability.id());
		// Only the spin hits, at ages 8, 13, 18 and every fifth tick after.
		if (!spin(ability) || age < 8 || age % 5 != 3) return;
		// The spin ends once the weapon is gone or stamina cannot cover one pulse.
		if (!war.weaponSummoned() || ModNetworking.getStamina(player.method_5667()) < SkillTuning230.spinCost(5)) { war.stopSkill(); return; }
		ModNetworking.drainStamina(player.method_5667(), SkillTuning230.spinCost(5));
		area(war, player, 11, 35, .7, false);
	}

	private static void area(FoundingWarhammer195 war, class_3222 player, double range, float damage, double launch, boolean weapon) {
		range = SkillTuning230.radius(range); damage = SkillTuning230.damage(damage); launch = SkillTuning230.knockback(launch);
		class_243 origin = war.method_19538(), forward = FounderCombat187.forward(war.aimYaw()); class_243 center = weapon ? origin.method_1019(forward.method_1021(6)) : origin;
		// The box reaches 2 blocks below the centre and 16 above.
		for (class_1309 target : FounderCombat187.targets(war, player, new class_238(center.field_1352 - range, center.field_1351 - 2, center.field_1350 - range, center.field_1352 + range, center.field_1351 + 16, center.field_1350 + range), false)) {
			class_243 delta = target.method_19538().method_1020(origin); double flat = Math.hypot(delta.field_1352, delta.field_1350);
			// Distance is measured from the titan rather than the centre, so the weapon variant
			// allows 6 extra blocks.
			if (flat > range + (weapon ? 6 : 0)) continue;
			// The weapon variant skips targets beside or behind the aim, where the unit
			// direction's dot with forward is under 0.05.
			if (weapon && flat > .1 && delta.method_1029().method_1026(forward) < .05) continue;
			FounderCombat187.damage(war, player, target, damage);
			// Pushes outward horizontally; the 0.1 floor avoids dividing by zero at the origin,
			// and launch 1.4 gives an upward 0.79.
			class_243 push = new class_243(delta.field_1352 / Math.max(.1, flat) * launch, .3 + launch * .35, delta.field_1350 / Math.max(.1, flat) * launch);
			target.method_18799(target.method_18798().method_1019(push)); target.field_6037 = true;
		}
		war.method_37908().method_43128(null, center.field_1352, center.field_1351, center.field_1350, ModSounds.FLESH_IMPACT_4, class_3419.field_15251, 3, .75F);
	}

	/** Lays spikes out on a golden-angle spiral between 4 blocks and the outer range. */
	private static void spikes(FoundingWarhammer195 war, class_3222 player, boolean dome) {
		int count = dome ? 90 : 10; double maxRange = dome ? 30 : 25;
		for (int i = 0; i < count; i++) {
			// Each spike turns by the golden angle from the aim yaw, and the square-root radius
			// spreads them evenly by area; spike 0 of 10 sits at 4 + 21·√0.05 ≈ 8.7 blocks.
			double angle = i * 2.399963229728653 + war.aimYaw() * Math.PI / 180, range = 4 + (maxRange - 4) * Math.sqrt((i + .5) / count);
			// Delay grows from 0 near the titan to 15 at the rim, plus i % 3, so spikes rise
			// outward in waves.
			spawn(war, player, FounderCombat187.ground(war.method_37908(), war.method_19538().method_1031(Math.cos(angle) * range, 0, Math.sin(angle) * range)), dome ? 2.5F + i % 7 * 0.4F : 9 + i % 7 * 2, dome ? .32F : 1.8F + i % 5 * 0.48F, (int)((range - 4) / (maxRange - 4) * 15) + i % 3, dome, false);
		}
	}

	private static FounderSpike201 spawn(FoundingWarhammer195 owner, class_3222 player, class_243 position, float height, float cycles, int delay, boolean dome, boolean impale) {
		// Returns null for a missing or unloaded position, and impact checks for that before
		// binding a target.
		if (position == null || !FounderCombat187.loaded(owner.method_37908(), position)) return null;
		FounderSpike201 spike = SPIKE.method_5883(owner.method_37908());
		if (spike == null) return null;
		spike.method_5814(position.field_1352, position.field_1351, position.field_1350); spike.setSpikeProperties(0, 0, height, cycles); spike.setSpawnDelay(delay);
		// Ownership goes to the player when one is given, else to the titan itself.
		spike.setOwnerUUID(player == null ? owner.method_5667() : player.method_5667()); spike.setSpikeField(dome); spike.setImpaleSpike(impale); if (dome) spike.setCustomLifetime(960);
		return owner.method_37908().method_8649(spike) ? spike : null;
	}

	private WarhammerSkills201(boolean ignored) {}

	public WarhammerSkills201() {}
}
