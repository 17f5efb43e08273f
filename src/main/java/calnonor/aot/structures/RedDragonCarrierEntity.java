package calnonor.aot.structures;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;

/**
 * The villager who carries the Red Dragon, found at the Red Dragon tower. Struck down, he becomes
 * a TowerDragonEntity (VillagerShifterManager); finished while vulnerable, he hands the dragon on.
 */
public class RedDragonCarrierEntity extends class_1646 {
    public RedDragonCarrierEntity(class_1299<? extends RedDragonCarrierEntity> type, class_1937 world) {
        super(type, world);
    }
}
