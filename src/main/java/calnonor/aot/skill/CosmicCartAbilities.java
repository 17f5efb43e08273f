/*
 * Runs the cosmic Cart's two skills for the rider who pressed them. activate first goes through
 * ready, which hands the CartShifterTitanEntity check and the "cosmic_cart" key to
 * CosmicMeteorAbility.ready. Then it spends stamina through CosmicMeteorAbility.pay and branches
 * on the skill id. Comet Rush works entirely here and moves the body last. Stellar Barrage leaves
 * each star to CosmicMeteorAbility.launch.
 */
package calnonor.aot.skill;

import daot.CartShifterTitanEntity;
import daot.ShifterTitan;

import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;


/**
 * The cosmic Cart's skills. Comet Rush dashes the body 24 blocks along the rider's heading:
 * enemies within 3.5 blocks of the path take 70 and are thrown aside. Stellar Barrage drops 8
 * stars from above the body onto points within 6 blocks of where the rider looks (up to 40
 * blocks), each bursting with radius 4 for 45.
 */
public final class CosmicCartAbilities {
    private static final String TITAN = "cosmic_cart";

    private CosmicCartAbilities() {}

    public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int slot) {
        if (!ready(player, titan, skill)) return false;
        class_1309 body = (class_1309) titan;
        class_3218 world = player.method_51469();
        if (CosmicCartSkills.COMET_RUSH.equals(skill)) {
            if (!CosmicMeteorAbility.pay(player, 20.0F)) return false;
            class_243 look = player.method_5720();
            class_243 heading = new class_243(look.field_1352, 0.0D, look.field_1350);
            // Looking straight up or down leaves no horizontal heading, so +z is used instead of
            // normalizing a zero vector.
            heading = heading.method_1027() < 1.0E-4D ? new class_243(0.0D, 0.0D, 1.0D) : heading.method_1029();
            class_243 start = body.method_19538(), end = start.method_1019(heading.method_1021(24.0D));
            // Only the end is snapped to the ground surface, so the body lands on terrain wherever
            // it started.
            end = new class_243(end.field_1352, CosmicMeteorAbility.surface(world, end.field_1352, end.field_1350), end.field_1350);
            class_243 side = CosmicWarhammerSkills.lateral(heading);
            // The widened box over the path is only a coarse prefilter; the exact sideways
            // distance is tested below.
            for (class_1309 target : world.method_8390(class_1309.class, new class_238(start, end).method_1009(3.5D, 4.0D, 3.5D),
                    target -> CosmicAbilitySystem.enemy(player, body, target))) {
                class_243 offset = target.method_19538().method_1020(start);
                // Clamping the projection to 0..24 measures targets behind the start or past the
                // end from the nearest endpoint. A target at along -2 is measured from the start.
                double along = Math.max(0.0D, Math.min(24.0D, offset.method_1026(heading)));
                class_243 across = offset.method_1020(heading.method_1021(along));
                // Vertical offset is ignored. An across of (3, 2) gives 3.61, which is beyond 3.5,
                // so that target is skipped.
                if (Math.hypot(across.field_1352, across.field_1350) > 3.5D) continue;
                CosmicAbilitySystem.damage(player, body, target, 70.0F);
                // Targets are thrown away from the path on their own side; one exactly on the line
                // goes to the +side.
                double sign = across.method_1026(side) >= 0.0D ? 1.0D : -1.0D;
                target.method_5762(side.field_1352 * 1.6D * sign, 0.5D, side.field_1350 * 1.6D * sign);
            }
            // i runs 0 to 12 inclusive, giving 13 particle points that include both ends.
            for (int i = 0; i <= 12; i++) {
                class_243 point = start.method_1019(end.method_1020(start).method_1021(i / 12.0D));
                world.method_14199(class_2398.field_11207, point.field_1352, point.field_1351 + 1.0D, point.field_1350, 8, 1.0D, 1.0D, 1.0D, 0.02D);
            }
            // The body moves only after the scan, so hits were measured from the original start.
            body.method_5859(end.field_1352, end.field_1351, end.field_1350);
            return true;
        }
        // An unknown skill id also returns false here.
        if (!CosmicCartSkills.STELLAR_BARRAGE.equals(skill) || !CosmicMeteorAbility.pay(player, 30.0F)) return false;
        class_243 aim = CosmicMeteorAbility.aim(player, body, 40.0D);
        boolean any = false;
        for (int i = 0; i < 8; i++) {
            // Stars sit 45 degrees apart, each at a random 0 to 6 blocks from the aim point.
            double angle = i * Math.PI / 4.0D, distance = world.field_9229.method_43058() * 6.0D;
            double x = aim.field_1352 + Math.cos(angle) * distance, z = aim.field_1350 + Math.sin(angle) * distance;
            class_243 to = new class_243(x, CosmicMeteorAbility.surface(world, x, z), z);
            class_243 from = body.method_19538().method_1031(0.0D, body.method_17682() + 6.0D, 0.0D);
            // Once any launch succeeds, any stays true.
            any |= CosmicMeteorAbility.launch(player, body, from, to, 2.0D, 4.0D, 45.0F);
        }
        return any;
    }


    /**
     * The rider must sit on its own cosmic Cart body, selected and allowed, not muted, and the skill
     * must be off cooldown.
     */
    private static boolean ready(class_3222 player, ShifterTitan titan, String skill) {
        return CosmicMeteorAbility.ready(player, titan, titan instanceof CartShifterTitanEntity, TITAN, skill);
    }

}
