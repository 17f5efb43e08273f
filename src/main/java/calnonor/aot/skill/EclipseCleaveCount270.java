/*
 * Reads the Eclipse Cleave cut count and fans out the extra blades. Index 0 of the projectile list
 * is left for the caller; only entries 1 to 7 are placed and aimed here.
 */
package calnonor.aot.skill;

import java.util.List;

import net.minecraft.class_243;

import calnonor.aot.settings.BalanceSettings212;

/** Number of Eclipse Cleave cuts, read from the balance settings; default 1, at most 8. */
public final class EclipseCleaveCount270 {
    private static final String KEY = "skill/titan/cosmic_warhammer.eclipse_cleave/cuts";
    private static final int MAX_CUTS = 8;

    private EclipseCleaveCount270() {}

    public static int count() {
        double value = BalanceSettings212.number(KEY, 1.0D);
        if (!Double.isFinite(value)) return 1;
        // Rounds, then clamps: 3.6 gives 4, 12 gives 8, and 0 or any negative value gives 1.
        return Math.max(1, Math.min(MAX_CUTS, (int) Math.round(value)));
    }

    public static void populate(List<class_243> castParticleOrigins, class_243 origin, int count) {
        // Adds one extra cast origin for each cut beyond the first, up to seven.
        for (int i = 1; i < Math.min(count, MAX_CUTS); i++) {
            castParticleOrigins.add(origin);
        }
    }

    public static void release(List<CosmicWarhammerEffectEntity> projectiles, class_243 origin, class_243 direction) {
        if (projectiles == null || projectiles.size() <= 1 || origin == null || direction == null) return;
        class_243 side = CosmicWarhammerSkills.lateral(direction);
        for (int i = 1; i < projectiles.size() && i < MAX_CUTS; i++) {
            CosmicWarhammerEffectEntity projectile = projectiles.get(i);
            if (projectile == null || projectile.method_31481()) continue;
            // Blades alternate sides and widen in pairs: i 1 and 2 get side offsets of +0.17 and
            // -0.17, and i 3 and 4 get +0.34 and -0.34, before normalizing.
            int rank = (i + 1) / 2; double sign = i % 2 == 1 ? 1 : -1;
            class_243 velocity = direction.method_1019(side.method_1021(sign * rank * .17)).method_1029();
            projectile.method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
            // A speed of 2.5 matches the step serverStep takes, which keeps client extrapolation
            // in line.
            projectile.method_18799(velocity.method_1021(2.5));
            projectile.method_36456((float) Math.toDegrees(Math.atan2(-velocity.field_1352, velocity.field_1350)));
            projectile.field_6007 = true;
        }
    }
}
