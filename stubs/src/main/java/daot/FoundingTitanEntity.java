// Stand-in for the titan mod's FoundingTitanEntity: the Founding Titan, an Attack-Titan-based shifter that can raise an armed guard stance.
package daot;

import net.minecraft.*;

public class FoundingTitanEntity extends AttackTitanEntity {
    private static final class_2940<Boolean> DATA_ARMED = class_2945.method_12791(FoundingTitanEntity.class, class_2943.field_13323);

    public FoundingTitanEntity(class_1299<? extends FoundingTitanEntity> type, class_1937 world) { super(type, world); }

    public static class_5132.class_5133 createAttributes() {
        return AttackTitanEntity.createAttributes().method_26868(class_5134.field_23716, 1000.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_ARMED, false);
    }

    public boolean isArmed() { return field_6011.method_12789(DATA_ARMED); }
    public void setArmed(boolean armed) { field_6011.method_12778(DATA_ARMED, armed); }

    @Override protected double getConfigHealth() { return 1000.0; }
    @Override protected double getHealthMultiplier() { return 1.0; }
    @Override protected int getConfigNapeHits() { return 5; }
}
