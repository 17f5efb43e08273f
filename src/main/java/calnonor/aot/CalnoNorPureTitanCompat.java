package calnonor.aot;

import daot.FalcoPureTitanEntity;
import daot.FatahhTitanEntity;
import daot.MarioTitanEntity;
import daot.SawneyEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.progression.CalnoNorProgressionCombat;

/**
 * Pure (mindless) titans of the titan mod, including the ones a player has been turned into and
 * controls.
 */
public final class CalnoNorPureTitanCompat {
    private CalnoNorPureTitanCompat() {}

    /**
     * The same pure titans as CalnoNorProgressionCombat.isPureTitan, plus the Falco, Mario, Fatahh
     * and Sawney titans it leaves out. A null entity is not a pure titan.
     */
    public static boolean isPureTitan(class_1297 entity) {
        Object mob = entity;
        return CalnoNorProgressionCombat.isPureTitan(entity) || mob instanceof FalcoPureTitanEntity
                || mob instanceof MarioTitanEntity || mob instanceof FatahhTitanEntity || mob instanceof SawneyEntity;
    }

    /**
     * The player riding in control of the pure titan, or null for a mindless one.
     */
    public static class_3222 getControllingPlayer(class_1308 titan) {
        return titan != null && titan.method_31483() instanceof class_3222 player ? player : null;
    }

    /**
     * After inheriting a power, the controlling player passes through the Paths and comes back
     * human: the pure titan body is gone and the player stands where it stood.
     */
    public static void sendToPathsAndReturn(class_3222 player, class_1308 pure, class_3218 world) {
        if (player == null || pure == null) return;
        double x = pure.method_23317();
        double y = pure.method_23318();
        double z = pure.method_23321();
        if (player.method_5854() == pure) player.method_5848();
        pure.method_31472();
        if (player.method_51469() == world) player.method_5859(x, y, z);
        player.method_7353(class_2561.method_43471("message.calnonor.pure_titan.paths"), false);
    }
}
