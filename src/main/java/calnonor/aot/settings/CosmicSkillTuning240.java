package calnonor.aot.settings;

import net.minecraft.class_3222;

/**
 * Cooldowns of the cosmic skills, set per skill in the balance menu.
 */
public final class CosmicSkillTuning240 {
    private CosmicSkillTuning240() {
    }

    /**
     * The skill's cooldown under the shared policy (skill/titan/<skill>/cooldown, percent). A
     * negative cooldown counts as none.
     */
    public static int adjustedCooldown(class_3222 player, String skill, int ticks) {
        return Math.max(0, CooldownPolicy212.ticks("titan", skill, ticks));
    }
}
