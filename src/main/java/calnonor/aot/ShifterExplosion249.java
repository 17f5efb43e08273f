package calnonor.aot;

import daot.network.ModNetworking;

import net.minecraft.class_3218;

/**
 * The strike that marks an NPC shifter turning into its titan: the titan mod's shift lightning,
 * when the calnonorShifterExplosion game rule is on.
 */
public final class ShifterExplosion249 {
    private ShifterExplosion249() {}

    public static void lightning(class_3218 world, double x, double y, double z) {
        if (world != null && world.method_8450().method_8355(CalnoNorGameRules.SHIFTER_EXPLOSION)) {
            ModNetworking.spawnShiftLightning(world, x, y, z);
        }
    }
}
