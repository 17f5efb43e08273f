package calnonor.aot;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.skill.VulcanMagmaAbilities;

/**
 * The volcanic Armored titan: the platinum Armored kit with its borrowed Warhammer casts, plus
 * the magma fissure and the fire rain. The end times of both magma cooldowns and the rain flag
 * are tracked data, so the client HUD counts down the same values.
 */
public final class VulcanTitanEntity extends PlatinumArmoredTitanEntity {
    private static final class_2940<Long> DATA_FISSURE_READY_AT = class_2945.method_12791(VulcanTitanEntity.class, class_2943.field_39965);
    private static final class_2940<Long> DATA_RAIN_READY_AT = class_2945.method_12791(VulcanTitanEntity.class, class_2943.field_39965);
    private static final class_2940<Boolean> DATA_FIRE_RAIN = class_2945.method_12791(VulcanTitanEntity.class, class_2943.field_13323);

    public VulcanTitanEntity(class_1299<? extends VulcanTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_FISSURE_READY_AT, 0L);
        builder.method_56912(DATA_RAIN_READY_AT, 0L);
        builder.method_56912(DATA_FIRE_RAIN, false);
    }

    /**
     * The founding balance line scaled by 1.3, as in init().
     */
    @Override
    protected double getConfigHealth() {
        return CalnoNorTitanBalance.get().founding.health * 1.3D;
    }

    public long getFissureReadyAt() { return field_6011.method_12789(DATA_FISSURE_READY_AT); }
    public void setFissureReadyAt(long gameTime) { field_6011.method_12778(DATA_FISSURE_READY_AT, gameTime); }

    public long getFireRainReadyAt() { return field_6011.method_12789(DATA_RAIN_READY_AT); }
    public void setFireRainReadyAt(long gameTime) { field_6011.method_12778(DATA_RAIN_READY_AT, gameTime); }

    public boolean isFireRainActive() { return field_6011.method_12789(DATA_FIRE_RAIN); }
    public void setFireRainActive(boolean active) { field_6011.method_12778(DATA_FIRE_RAIN, active); }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236) VulcanMagmaAbilities.tick(this);
    }
}
