// Stand-in for the titan mod's FemaleTitanEyeEntity: the eye weak point entity that follows its parent FemaleTitanEntity and passes hits on to it.
package daot;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.*;

public class FemaleTitanEyeEntity extends class_1308 {
    private static final class_2940<Optional<UUID>> DATA_PARENT_UUID = class_2945.method_12791(FemaleTitanEyeEntity.class, class_2943.field_13313);
    private FemaleTitanEntity parentTitan;

    public FemaleTitanEyeEntity(class_1299<? extends FemaleTitanEyeEntity> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_PARENT_UUID, Optional.empty());
    }

    public void setParentTitan(FemaleTitanEntity titan) {
        this.parentTitan = titan;
        field_6011.method_12778(DATA_PARENT_UUID, Optional.ofNullable(titan == null ? null : titan.method_5667()));
    }
    public FemaleTitanEntity getParentTitan() { return parentTitan; }
    public Optional<UUID> getParentUUID() { return field_6011.method_12789(DATA_PARENT_UUID); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        FemaleTitanEntity parent = getParentTitan();
        if (parent == null || parent.method_31481()) return false;
        parent.triggerBlindness(); return parent.method_5643(source, amount);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        FemaleTitanEntity parent = getParentTitan();
        if (method_37908() != null && !method_37908().field_9236 && (parent == null || parent.method_31481())) method_31472();
        if (parent != null) method_33574(parent.method_19538().method_1019(parent.method_5720().method_1021(parent.method_17681() * 0.4)).method_1031(0.0, parent.method_17682() * 0.9, 0.0));
    }
}
