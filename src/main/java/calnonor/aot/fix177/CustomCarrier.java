package calnonor.aot.fix177;

import net.minecraft.class_1297;
import net.minecraft.class_1646;

import calnonor.aot.VillagerShifterManager;

/**
 * Carriers of the add-on's own powers, which hold no host power record: devouring one is handled
 * by DevourCompletionMixin, and only once the carrier has been beaten out of its titan.
 */
public final class CustomCarrier {
    private CustomCarrier() {
    }

    public static boolean supported(Object entity) {
        return entity instanceof class_1297 e && VillagerShifterManager.carrier(e) != null;
    }

    public static boolean vulnerable(Object entity) {
        return entity instanceof class_1646 villager && supported(villager)
                && VillagerShifterManager.fix177$isVulnerable(villager);
    }
}
