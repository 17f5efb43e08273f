// Stand-in for the titan mod's WarhammerTitanNapeEntity: the nape weak point entity that follows its parent WarhammerTitanEntity and passes hits on to it.
package daot;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.*;

public class WarhammerTitanNapeEntity extends class_1308 {
    private static final class_2940<Optional<UUID>> DATA_PARENT_UUID = class_2945.method_12791(WarhammerTitanNapeEntity.class, class_2943.field_13313);
    private WarhammerTitanEntity parentTitan;

    public WarhammerTitanNapeEntity(class_1299<? extends WarhammerTitanNapeEntity> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_PARENT_UUID, Optional.empty());
    }

    public void setParentTitan(WarhammerTitanEntity titan) {
        this.parentTitan = titan;
        field_6011.method_12778(DATA_PARENT_UUID, Optional.ofNullable(titan == null ? null : titan.method_5667()));
    }
    public WarhammerTitanEntity getParentTitan() { return parentTitan; }
    public Optional<UUID> getParentUUID() { return field_6011.method_12789(DATA_PARENT_UUID); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        WarhammerTitanEntity parent = getParentTitan();
        if (parent == null || parent.method_31481()) return false;
        if (!hasCrystalShell()) return false;
        parent.hurtFromNape(source, amount); return true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        WarhammerTitanEntity parent = getParentTitan();
        if (method_37908() != null && !method_37908().field_9236 && (parent == null || parent.method_31481())) method_31472();
        if (parent != null) {
            if (method_37908() != null && method_37908().field_9236) CLIENT_INSTANCES.put(parent.method_5628(), this);
            positionFromCableMidpoint(parent);
        }
    }
    // Client-side nape of each War Hammer Titan (by the titan's entity id), for the renderer to place.
    private static final java.util.Map<Integer, WarhammerTitanNapeEntity> CLIENT_INSTANCES = new java.util.concurrent.ConcurrentHashMap<>();
    private class_243 rendererPosition;

    public static WarhammerTitanNapeEntity getClientInstance(int titanId) { return CLIENT_INSTANCES.get(titanId); }
    /** Where the renderer last drew the nape bone (client). */
    public void setRendererPosition(double x, double y, double z) { this.rendererPosition = new class_243(x, y, z); }
    public class_243 getRendererPosition() { return rendererPosition; }
    /** The nape hangs on the cable to the crystal shell: it can be hit only while the shell is out. */
    public boolean hasCrystalShell() {
        WarhammerTitanEntity parent = getParentTitan();
        return parent != null && parent.getCrystalShell() != null && !parent.getCrystalShell().method_31481();
    }
    /** Puts the nape halfway along the cable between the titan and its crystal shell. */
    protected void positionFromCableMidpoint(WarhammerTitanEntity titan) {
        class_243 a = titan.method_19538().method_1031(0.0, titan.method_17682() * 0.8, 0.0), b = titan.getCrystalShellPosition();
        method_33574(a.method_1019(b).method_1021(0.5));
    }
}
