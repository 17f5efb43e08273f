package calnonor.aot.structures;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

import calnonor.aot.dragon.RedDragonEntity;

/** The Red Dragon of the tower: the titan form of a RedDragonCarrierEntity, with no rider. */
public class TowerDragonEntity extends RedDragonEntity {
    public TowerDragonEntity(class_1299<? extends TowerDragonEntity> type, class_1937 world) {
        super(type, world);
    }
}
