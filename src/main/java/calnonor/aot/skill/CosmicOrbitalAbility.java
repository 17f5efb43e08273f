/*
 * Keeps at most one singularity per caster in a static map keyed by the caster's UUID: start
 * checks the rider, cooldown and stamina, then stores the center and end time. tick must run once
 * per server tick to pull and hurt enemies, collapse each singularity when its time is up, and
 * drop it silently if the caster no longer rides the same body. disconnect and shutdown remove
 * entries without any collapse.
 */
package calnonor.aot.skill;

import daot.ColossalTitanEntity;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression1980.ProgressionAccess1980;

/**
 * The cosmic Colossal's Orbital Singularity: a singularity hangs 8 blocks above the point the
 * rider looks at (up to 60 blocks) for 200 ticks. Each tick it pulls the caster's enemies within
 * 24 blocks toward itself, every 20 ticks it hurts those within 8 for 20, and at the end it
 * collapses (radius 12, 160). It ends without a collapse once the caster leaves the body. One
 * singularity per caster; costs 45 stamina.
 */
public final class CosmicOrbitalAbility {
    private static final String TITAN = "cosmic_colossal";
    private static final String SKILL = "cosmic_colossal.orbital_singularity";
    private static final int LIFETIME = 200;
    /**
     * A second start by the same caster replaces the earlier entry through put, so that
     * singularity never collapses.
     */
    private static final Map<UUID, Orbital> ORBITALS = new HashMap<>();

    /**
     * until is an absolute world time. body is the UUID that tick compares against the caster's
     * current mount.
     */
    private record Orbital(UUID body, class_3218 world, class_243 center, long until) {}

    private CosmicOrbitalAbility() {}

    public static boolean start(class_3222 player, ColossalTitanEntity body, int slot) {
        if (player == null || body == null || player.method_5854() != body || !player.method_5805() || body.isIncapacitated() || body.isDismounting()
                || !TITAN.equals(CalnoNorTitanSelection.getSelected(player)) || !ProgressionAccess1980.cosmicId(player, TITAN)
                || CosmicAbilitySystem.muted(player) || CosmicAbilitySystem.muted(body)) return false;
        // The cooldown is checked before stamina, so no stamina is spent while the skill is on
        // cooldown.
        if (CosmicAbilitySystem.remaining(player, SKILL) > 0) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }
        if (ModNetworking.getStamina(player.method_5667()) < 45.0F) {
            player.method_7353(class_2561.method_43471("message.calnonor.cosmic.stamina"), true);
            return false;
        }
        ModNetworking.drainStamina(player.method_5667(), 45.0F);
        class_3218 world = player.method_51469();
        // The center sits 8 blocks above the first block hit, or above the point 60 blocks ahead
        // when nothing is hit.
        class_243 center = CosmicMeteorAbility.aim(player, body, 60.0D).method_1031(0.0D, 8.0D, 0.0D);
        // If it starts at world time 1000, it collapses on the first tick at or after 1200.
        ORBITALS.put(player.method_5667(), new Orbital(body.method_5667(), world, center, world.method_8510() + LIFETIME));
        return true;
    }

    public static void tick(MinecraftServer server) {
        ORBITALS.entrySet().removeIf(entry -> {
            Orbital orbital = entry.getValue();
            class_3222 caster = server.method_3760().method_14602(entry.getKey());
            // Leaving, dying, changing worlds or riding another body removes the entry with no
            // collapse.
            if (caster == null || !caster.method_5805() || caster.method_51469() != orbital.world() || !(caster.method_5854() instanceof ShifterTitan)
                    || !caster.method_5854().method_5667().equals(orbital.body())) return true;
            var body = caster.method_5854();
            long now = orbital.world().method_8510();
            class_243 center = orbital.center();
            if (now >= orbital.until()) {
                CosmicMeteorAbility.burst(caster, body, center, 12.0D, 160.0F);
                return true;
            }
            // The strike follows world time rather than start time, so the first hit lands 1 to 20
            // ticks after the start.
            boolean strike = now % 20L == 0L;
            for (class_1309 target : orbital.world().method_8390(class_1309.class, new class_238(center, center).method_1014(24.0D),
                    target -> CosmicAbilitySystem.enemy(caster, body, target))) {
                class_243 pull = center.method_1020(target.method_19538());
                double distance = pull.method_1033();
                // The query box is a cube, so its corners are cut back to a sphere of 24.
                if (distance > 24.0D) continue;
                // The horizontal pull is 0.1 + 0.25·(1 − d/24): 0.35 near the center, 0.225 at 12
                // blocks and 0.1 at 24. Within 1 block there is no pull, which keeps a near-zero
                // vector from being normalized.
                if (distance > 1.0D) target.method_5762(pull.method_1029().field_1352 * (0.1D + 0.25D * (1.0D - distance / 24.0D)),
                        pull.method_1029().field_1351 * 0.15D, pull.method_1029().field_1350 * (0.1D + 0.25D * (1.0D - distance / 24.0D)));
                if (strike && distance <= 8.0D) CosmicAbilitySystem.damage(caster, body, target, 20.0F);
            }
            // Particles are shown every other tick.
            if (now % 2L == 0L) orbital.world().method_14199(class_2398.field_11207, center.field_1352, center.field_1351, center.field_1350, 20, 3.0D, 3.0D, 3.0D, 0.05D);
            return false;
        });
    }

    /** Drops the singularity of a leaving player. A null player changes nothing. */
    public static void disconnect(class_3222 player) {
        // The singularity is dropped with no collapse.
        if (player != null) ORBITALS.remove(player.method_5667());
    }

    public static void shutdown() { ORBITALS.clear(); }
}
