package calnonor.aot;

import daot.FemaleTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

import calnonor.aot.balance.CalnoNorTitanBalance;

/**
 * The Female titan in armor. It fights with the Female's moves; its health follows 90% of the
 * armored balance line, as init() registers it.
 */
public final class FemaleArmoredTitanEntity extends FemaleTitanEntity {
    public FemaleArmoredTitanEntity(class_1299<? extends FemaleArmoredTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected double getConfigHealth() {
        return CalnoNorTitanBalance.get().armored.health * 0.9D;
    }
}
