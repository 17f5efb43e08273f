package calnonor.aot.balance;

import daot.ShifterTitan;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

/**
 * Who controls a titan body: the server player riding it, or the shifter the body was made for.
 */
public final class CalnoNorPlayerTitanOwner {
    private CalnoNorPlayerTitanOwner() {
    }

    /**
     * The first server player among the passengers, or null for an unridden or NPC titan.
     */
    public static class_3222 rider(class_1297 titan) {
        if (titan == null) return null;
        for (class_1297 passenger : titan.method_5685()) {
            if (passenger instanceof class_3222 player) return player;
        }
        return null;
    }

    /**
     * The rider wins; otherwise the shifter UUID the titan carries, which is null for NPC titans.
     */
    public static UUID shifterUuid(class_1309 titan) {
        class_3222 rider = rider(titan);
        if (rider != null) return rider.method_5667();
        return titan instanceof ShifterTitan shifter ? shifter.getShifterUUID() : null;
    }
}
