/*
 * Works out scaled weapon damage and performs the ground slam. The slam takes a ground point 14
 * blocks ahead of the titan and damages and knocks back targets within 7 blocks horizontally. When
 * griefing is enabled it also breaks blocks in the forward half of a disc, then plays sound and
 * particles.
 */
package calnonor.aot.founders;

import daot.DannysAot;
import daot.ModSounds;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3481;

import calnonor.aot.balance.AdditionalBalance204;
import calnonor.aot.skill.FounderCombat187;

public final class WarhammerGround204 {
    public static float weaponDamage(FoundingWarhammer195 titan) {
        AdditionalBalance204.Stats stats = AdditionalBalance204.stats(titan);
        // Scales by baseDamage/45: the scythe's 110 with baseDamage 90 gives 220, and null stats
        // leave it unscaled.
        return (float) (titan.weapon().damage * (stats == null ? 1.0D : stats.baseDamage() / 45.0D));
    }

    public static void impact(FoundingWarhammer195 titan, class_3222 pilot) {
        // Rechecks the pilot, the summoned weapon and ground contact, since it can be called apart
        // from tickSkills.
        if (!FounderCombat187.valid(titan, pilot) || !titan.weaponSummoned() || !titan.method_24828()) return;
        class_1937 world = titan.method_37908();
        class_243 direction = FounderCombat187.forward(titan.method_36454());
        class_243 target = titan.method_19538().method_1019(direction.method_1021(14.0D));
        class_243 ground = FounderCombat187.ground(world, target);
        if (ground == null || !FounderCombat187.loaded(world, ground)) return;
        double radius = 7.0D;
        // The box spans 2 below to 13 above the ground point, and the loop then trims it to a
        // circle of radius 7.
        class_238 box = new class_238(ground.field_1352 - radius, ground.field_1351 - 2.0D, ground.field_1350 - radius, ground.field_1352 + radius, ground.field_1351 + 13.0D, ground.field_1350 + radius);
        Set<UUID> hit = new HashSet<>();
        for (class_1309 living : FounderCombat187.targets(titan, pilot, box, false)) {
            if (!hit.add(living.method_5667())) continue;
            double dx = living.method_23317() - ground.field_1352;
            double dz = living.method_23321() - ground.field_1350;
            if (dx * dx + dz * dz > radius * radius) continue;
            // The slam does 1.8 times weapon damage, so an unscaled hammer deals 144.
            FounderCombat187.damage(titan, pilot, living, WarhammerGround204.weaponDamage(titan) * 1.8F);
            // Knockback is horizontal speed 2 away from the centre plus 1.1 upward. The 0.1 floor
            // avoids dividing by zero for a target at the centre.
            double length = Math.max(0.1D, Math.hypot(dx, dz));
            living.method_5762(dx / length * 2.0D, 1.1D, dz / length * 2.0D);
            // Marks the velocity as changed so it reaches the client.
            living.field_6037 = true;
        }
        // Breaks blocks in a disc ahead of the titan, skipping the half behind it.
        if (DannysAot.isTitanGriefingEnabled(world)) for (int x = -7; x <= 7; x++) for (int z = -7; z <= 7; z++) {
            // 49 is 7 squared. The dot test with -1 keeps the forward half plus a thin strip:
            // facing +x, x=-1 stays and x=-2 is skipped.
            if (x * x + z * z > 49 || x * direction.field_1352 + z * direction.field_1350 < -1.0D) continue;
            // Clears five layers, from ground level down to 4 below.
            for (int y = 0; y >= -4; y--) {
                class_2338 pos = class_2338.method_49638(ground.method_1031(x, y, z));
                if (!world.method_22340(pos)) continue;
                class_2680 state = world.method_8320(pos);
                // Skips air, blocks with negative hardness and blocks in the tag.
                if (state.method_26215() || state.method_26214(world, pos) < 0.0F || state.method_26164(class_3481.field_17754)) continue;
                // Fluid blocks are removed on only about 5% of rolls.
                if (state.method_26204() instanceof class_2404 && world.field_9229.method_43057() > 0.05F) continue;
                world.method_8650(pos, false);
            }
        }
        world.method_43128(null, ground.field_1352, ground.field_1351, ground.field_1350, ModSounds.FLESH_IMPACT_4, class_3419.field_15251, 4.0F, 0.55F);
        // Particles are spawned only through a server world.
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_14199(class_2398.field_11221, ground.field_1352, ground.field_1351 + 1.0D, ground.field_1350, 3, 2.0D, 1.0D, 2.0D, 0.0D);
            serverWorld.method_14199(class_2398.field_17430, ground.field_1352, ground.field_1351 + 1.0D, ground.field_1350, 24, 3.0D, 1.0D, 3.0D, 0.05D);
        }
    }

    private WarhammerGround204() {}
}
