package calnonor.aot;

import daot.ColossalTitanEntity;

import net.minecraft.class_1657;
import net.minecraft.class_1937;

/**
 * Whether a titan transformation may explode (shockwave, blast sound and terrain damage), after
 * the calnonorTitanTransformExplosions game rule.
 */
public final class CalnoNorTitanExplosionControl {
    private CalnoNorTitanExplosionControl() {}

    /**
     * For a shift in this world; the player is the one shifting, or null for a titan without one.
     */
    public static boolean allows(class_1937 world, class_1657 player) {
        return world != null && world.method_8450().method_8355(CalnoNorGameRules.TITAN_TRANSFORM_EXPLOSIONS);
    }

    /**
     * For a Colossal already in the world, with the player riding it, if any.
     */
    public static boolean allowsForTitan(ColossalTitanEntity titan) {
        return titan != null && allows(titan.method_37908(),
                titan.method_31483() instanceof class_1657 player ? player : null);
    }
}
