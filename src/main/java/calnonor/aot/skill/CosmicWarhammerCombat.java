package calnonor.aot.skill;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** Hits and blasts of the cosmic warhammer's effects (impact spike, eclipse cleave). */
public final class CosmicWarhammerCombat {
    private CosmicWarhammerCombat() {}

    /**
     * The cosmic enemy rule with the warhammer body as the titan. Only living entities qualify,
     * and nothing is an enemy once the owner is gone.
     */
    public static boolean enemy(class_3222 owner, WarhammerTitanEntity body, class_1297 entity) {
        return owner != null && body != null && entity instanceof class_1309 living && CosmicAbilitySystem.enemy(owner, body, living);
    }

    /**
     * Deals damage as a cosmic hit of the body, then pushes the target by knock sideways and lift
     * upwards.
     */
    public static void hit(class_3222 owner, WarhammerTitanEntity body, class_1309 target, float damage, class_243 knock, double lift) {
        if (!enemy(owner, body, target)) return;
        CosmicAbilitySystem.damage(owner, body, target, damage);
        target.method_5762(knock.field_1352, lift, knock.field_1350);
        target.field_6037 = true;
    }

    /**
     * A burst at center: explosion particles and sound, and every enemy within radius is thrown
     * outwards and upwards with force, weaker towards the edge. It deals no damage of its own.
     */
    public static void blast(class_3218 level, class_3222 owner, WarhammerTitanEntity body, class_243 center, float radius, float force) {
        level.method_14199(class_2398.field_11221, center.field_1352, center.field_1351, center.field_1350, 4, radius * .4, .6, radius * .4, 0);
        level.method_14199(class_2398.field_11207, center.field_1352, center.field_1351 + 1, center.field_1350, 30, radius * .5, 1.2, radius * .5, .05);
        level.method_60511(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_15152, class_3419.field_15251, 2.0F, .8F);
        for (class_1309 target : level.method_8390(class_1309.class, new class_238(center, center).method_1009(radius, radius, radius), entity -> enemy(owner, body, entity))) {
            class_243 away = target.method_19538().method_1020(center);
            double distance = away.method_1033();
            if (distance >= radius) continue;
            double k = 1 - distance / radius;
            class_243 flat = new class_243(away.field_1352, 0, away.field_1350);
            class_243 push = flat.method_1027() > .01 ? flat.method_1029().method_1021(force * k) : class_243.field_1353;
            target.method_5762(push.field_1352, .5 * force * k, push.field_1350);
            target.field_6037 = true;
        }
    }
}
