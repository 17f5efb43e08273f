package calnonor.aot;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

/** John Victor, the War Trident carrier of Wall Rose; his titan remembers who fights it. */
public final class JohnVictorManager {
    private JohnVictorManager() {
    }

    public static void noteTitanDamage(class_1309 titan, class_1282 source) {
        UUID carrier = VillagerShifterManager.carrierOf(titan);
        if (carrier != null && titan.method_37908() instanceof class_3218 level
                && level.method_14190(carrier) instanceof JohnVictorEntity) {
            VillagerShifterManager.noteAttacker(titan, source);
        }
    }
}
