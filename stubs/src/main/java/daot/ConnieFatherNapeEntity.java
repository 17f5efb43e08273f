// Stand-in for the titan mod's ConnieFatherNapeEntity: the nape weak point entity that follows its parent ConnieFatherEntity and passes hits on to it.
package daot;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.*;

public class ConnieFatherNapeEntity extends class_1308 {
    private static final class_2940<Optional<UUID>> DATA_PARENT_UUID = class_2945.method_12791(ConnieFatherNapeEntity.class, class_2943.field_13313);
    private ConnieFatherEntity parentTitan;

    public ConnieFatherNapeEntity(class_1299<? extends ConnieFatherNapeEntity> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_PARENT_UUID, Optional.empty());
    }

    public void setParentTitan(ConnieFatherEntity titan) {
        this.parentTitan = titan;
        field_6011.method_12778(DATA_PARENT_UUID, Optional.ofNullable(titan == null ? null : titan.method_5667()));
    }
    public ConnieFatherEntity getParentTitan() { return parentTitan; }
    public Optional<UUID> getParentUUID() { return field_6011.method_12789(DATA_PARENT_UUID); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        ConnieFatherEntity parent = getParentTitan();
        if (parent == null || parent.method_31481()) return false;
        parent.hurtFromNape(source, amount); return true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        ConnieFatherEntity parent = getParentTitan();
        if (method_37908() != null && !method_37908().field_9236 && (parent == null || parent.method_31481())) method_31472();
        if (parent != null) method_33574(parent.method_19538().method_1019(parent.method_5720().method_1021(-parent.method_17681() * 0.3)).method_1031(0.0, parent.method_17682() * 0.85, 0.0));
    }
}
