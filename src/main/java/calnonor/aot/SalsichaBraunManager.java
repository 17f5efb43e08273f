package calnonor.aot;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

/**
 * Salsicha Braun, the Founding carrier of Wall Sina. Her titan remembers who fights it, and once
 * it falls to half health it calls its colossi (FoundingColossalSummonManager).
 */
public final class SalsichaBraunManager {
    private static final String TAG_SUMMONED = "calnonor_salsicha_summoned";

    private SalsichaBraunManager() {
    }

    public static void noteTitanDamage(class_1309 titan, class_1282 source) {
        UUID carrier = VillagerShifterManager.carrierOf(titan);
        if (carrier == null || !(titan.method_37908() instanceof class_3218 level)
                || !(level.method_14190(carrier) instanceof SalsichaBraunEntity)) {
            return;
        }
        VillagerShifterManager.noteAttacker(titan, source);
        // Once per titan: the tag is set before the summon, so a failed summon is not retried.
        if (titan.method_5805() && titan.method_6032() <= titan.method_6063() * 0.5F && titan.method_5780(TAG_SUMMONED)) {
            FoundingColossalSummonManager.summon(level, titan);
        }
    }
}
