package calnonor.aot.skill;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorFoundingTitanEntity;

/** Target rules for the cosmic founding titan and its summons. */
public final class CosmicFoundingCombat {
    private CosmicFoundingCombat() {}

    /**
     * The cosmic enemy rule with the founding body as the titan: never the caster, its body, its
     * riders, summons, hitbox parts or anyone the caster is friendly with.
     */
    public static boolean enemy(class_3222 player, CalnoNorFoundingTitanEntity body, class_1309 target) {
        return player != null && body != null && CosmicAbilitySystem.enemy(player, body, target);
    }
}
