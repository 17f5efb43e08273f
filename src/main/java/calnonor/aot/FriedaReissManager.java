package calnonor.aot;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

/** Frieda Reiss: placed at the Reiss chapel; her Original titan remembers who fights it. */
public final class FriedaReissManager {
    private FriedaReissManager() {
    }

    /** END_WORLD_TICK, once a second: places Frieda at the chapel when she was never placed. */
    public static void tick(class_3218 level) {
        if (level.method_8510() % 20L == 0L) {
            ReissChapelGenerator.placeFrieda(level);
        }
    }

    /** After a hit on a shifter titan: notes the player when it is Frieda's titan. */
    public static void onTitanDamage(class_1309 titan, class_1282 source) {
        UUID carrier = VillagerShifterManager.carrierOf(titan);
        if (carrier != null && titan.method_37908() instanceof class_3218 level
                && level.method_14190(carrier) instanceof FriedaReissEntity) {
            VillagerShifterManager.noteAttacker(titan, source);
        }
    }
}
