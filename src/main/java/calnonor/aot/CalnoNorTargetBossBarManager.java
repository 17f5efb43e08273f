package calnonor.aot;

import net.minecraft.class_1309;
import net.minecraft.class_2561;

/**
 * Names used on the boss bars of titans a player is fighting.
 */
public final class CalnoNorTargetBossBarManager {
    private CalnoNorTargetBossBarManager() {}

    /**
     * The name of the target's entity type.
     */
    public static class_2561 typeName(class_1309 target) {
        return target.method_5864().method_5897();
    }
}
