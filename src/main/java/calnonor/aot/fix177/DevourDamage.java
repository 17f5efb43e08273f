package calnonor.aot.fix177;

import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_3218;

/**
 * The bite that ends a devour of a custom carrier: a lethal hit by the titan itself, so the
 * carrier's own death rules hand the power to the player riding that titan.
 */
public final class DevourDamage {
    private DevourDamage() {
    }

    public static boolean hurt(class_1588 titan, class_1309 grabbed, class_3218 level) {
        return grabbed.method_5643(grabbed.method_48923().method_48812(titan), Float.MAX_VALUE);
    }
}
