package calnonor.aot;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import calnonor.aot.balance.CalnoNorTitanBalance;

/**
 * The Warhammer with a fire trident ("infernal"): the Warhammer's own casts plus the fire
 * curtain and the lava sea. The game times at which those two are ready again are tracked data,
 * so the client HUD reads them too.
 */
public final class WarTridentTitanEntity extends WarhammerTitanEntity {
    private static final class_2940<Long> DATA_CURTAIN_READY_AT = class_2945.method_12791(WarTridentTitanEntity.class, class_2943.field_39965);
    private static final class_2940<Long> DATA_LAVA_SEA_READY_AT = class_2945.method_12791(WarTridentTitanEntity.class, class_2943.field_39965);

    public WarTridentTitanEntity(class_1299<? extends WarTridentTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_CURTAIN_READY_AT, 0L);
        builder.method_56912(DATA_LAVA_SEA_READY_AT, 0L);
    }

    /**
     * The warhammer balance line, as in init().
     */
    @Override
    protected double getConfigHealth() {
        return CalnoNorTitanBalance.get().warhammer.health;
    }

    public long getFireCurtainReadyAt() { return field_6011.method_12789(DATA_CURTAIN_READY_AT); }
    public void setFireCurtainReadyAt(long gameTime) { field_6011.method_12778(DATA_CURTAIN_READY_AT, gameTime); }

    public long getLavaSeaReadyAt() { return field_6011.method_12789(DATA_LAVA_SEA_READY_AT); }
    public void setLavaSeaReadyAt(long gameTime) { field_6011.method_12778(DATA_LAVA_SEA_READY_AT, gameTime); }
}
