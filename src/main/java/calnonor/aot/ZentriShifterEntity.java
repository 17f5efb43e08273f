package calnonor.aot;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;

/**
 * A villager that carries a titan power. VillagerShifterManager places it, turns it into its titan when it is struck down, and hands the power to the player who finishes it while it is vulnerable.
 */
public class ZentriShifterEntity extends class_1646 {
    public ZentriShifterEntity(class_1299<? extends ZentriShifterEntity> type, class_1937 world) {
        super(type, world);
    }
}
