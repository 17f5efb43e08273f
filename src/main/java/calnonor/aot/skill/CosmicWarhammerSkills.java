package calnonor.aot.skill;

import java.util.Map;

import net.minecraft.class_243;
/**
 * The cosmic Warhammer's two skills: Astral Impalement (impact_spike) and Eclipse Cleave. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicWarhammerSkills {
    public static final String IMPACT_SPIKE = "cosmic_warhammer.impact_spike";
    public static final String ECLIPSE_CLEAVE = "cosmic_warhammer.eclipse_cleave";
    private static final CosmicSkillTable TABLE = new CosmicSkillTable(Map.of(IMPACT_SPIKE, 1000, ECLIPSE_CLEAVE, 1200));

    private CosmicWarhammerSkills() {}

    public static boolean skill(String id) { return TABLE.skill(id); }

    public static int cooldown(String id) { return TABLE.cooldown(id); }

    /** A copy of the given totals with this table's entries put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) { return TABLE.durations(totals); }

    /**
     * The horizontal unit vector to the left of a direction. A direction with almost no
     * horizontal part gives +X.
     */
    public static class_243 lateral(class_243 direction) {
        class_243 side = new class_243(-direction.field_1350, 0.0D, direction.field_1352);
        return side.method_1027() < 1.0E-6D ? new class_243(1.0D, 0.0D, 0.0D) : side.method_1029();
    }

    /**
     * Offset of the point at s blocks along an Eclipse Cleave blade moving with this velocity.
     * The blade is a crescent: s blocks sideways, bent back by 0.06*s*s, so its tips at s = 5.5
     * trail the middle by about 1.8 blocks.
     */
    public static class_243 curve(class_243 velocity, double s) {
        class_243 flat = new class_243(velocity.field_1352, 0.0D, velocity.field_1350);
        class_243 forward = flat.method_1027() < 1.0E-6D ? new class_243(0.0D, 0.0D, 1.0D) : flat.method_1029();
        return lateral(velocity).method_1021(s).method_1020(forward.method_1021(0.06D * s * s));
    }
}
