/*
 * Acts as a mob-type hitbox segment that follows one named rig bone of a FounderEntity and
 * forwards any damage it takes to that founder. bind stores the parent and bone index, and each
 * tick re-resolves the parent and moves the box onto the bone's joint. The segment discards itself
 * once the founder is defeated, after 40 ticks on the server without a resolvable parent, or on
 * the first tick after being loaded from saved data.
 */
package calnonor.aot.founders;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

public final class FounderBodyPart extends class_1308 {
    /**
     * Bone names indexed by the synced INDEX value; index 0 gets the smaller hitbox radius in
     * position.
     */
    public static final List<String> BONES = List.of(
            "head", "vertebra_07", "vertebra_15", "vertebra_23",
            "vertebra_31", "vertebra_39", "pelve_e_pernas_traseiras"
    );
    /**
     * Synced entity ID of the parent, -1 until bound, so clients can find the founder by ID.
     */
    private static final class_2940<Integer> PARENT =
            class_2945.method_12791(FounderBodyPart.class, class_2943.field_13327);
    private static final class_2940<Integer> INDEX =
            class_2945.method_12791(FounderBodyPart.class, class_2943.field_13327);

    /**
     * Kept server-side so the parent can be found again by UUID when the synced ID no longer
     * resolves.
     */
    private UUID parentUuid;
    private FounderEntity parent;
    private boolean expiredOnReload;

    public FounderBodyPart(class_1299<? extends FounderBodyPart> type, class_1937 world) {
        super(type, world);
        method_5977(true);
        method_5875(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(PARENT, -1);
        builder.method_56912(INDEX, 0);
    }

    /**
     * Sets both the cached references and the synced values, then places the box immediately
     * rather than waiting for the next tick.
     */
    public void bind(FounderEntity founder, int index) {
        parent = founder;
        parentUuid = founder.method_5667();
        field_6011.method_12778(PARENT, founder.method_5628());
        field_6011.method_12778(INDEX, index);
        position(founder);
    }

    /**
     * Lookup order is the cached live reference, then the synced entity ID in the current world
     * (this also works on clients), then a server-only UUID lookup. The UUID path rewrites the
     * synced ID so later ticks take the cheaper path.
     */
    public FounderEntity parent() {
        if (parent != null && !parent.method_31481()) return parent;
        if (method_37908().method_8469(field_6011.method_12789(PARENT)) instanceof FounderEntity founder) {
            parent = founder;
            return founder;
        }
        if (parentUuid != null
                && method_37908() instanceof class_3218 serverWorld
                && serverWorld.method_14190(parentUuid) instanceof FounderEntity founder) {
            field_6011.method_12778(PARENT, founder.method_5628());
            parent = founder;
            return founder;
        }
        return null;
    }

    private void position(FounderEntity founder) {
        // Clamps the synced index into 0..6, so a bad value such as 9 maps to the last bone
        // instead of throwing.
        int index = Math.max(0, Math.min(BONES.size() - 1, field_6011.method_12789(INDEX)));
        class_243 point = FounderRig.joint(founder, BONES.get(index), 1f);
        method_5814(point.field_1352, point.field_1351, point.field_1350);
        // The head box is 6 blocks wide and the others are 12, all 8 tall and centred on the
        // joint. For example, a head joint at (0,10,0) gives a box from (-3,6,-3) to (3,14,3).
        double radius = index == 0 ? 3 : 6;
        method_5857(new class_238(point.field_1352 - radius, point.field_1351 - 4,
                point.field_1350 - radius, point.field_1352 + radius,
                point.field_1351 + 4, point.field_1350 + radius));
    }

    @Override
    public void method_5773() {
        // The override does not call super, so it advances the tick counter itself; the 40-tick
        // grace below reads that counter.
        field_6012++;
        if (expiredOnReload) {
            method_31472();
            return;
        }
        FounderEntity founder = parent();
        if (founder != null) {
            if (founder.isDefeated()) method_31472();
            else position(founder);
        } else if (!method_37908().field_9236 && field_6012 > 40) method_31472();
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        FounderEntity founder = parent();
        // Without a resolvable parent the hit is refused; otherwise the founder decides the
        // result.
        return founder != null && founder.hitBodyPart(source, amount);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Unbound parts write no parent UUID, but the bone index is always saved.
        if (parentUuid != null) nbt.method_25927("FounderParent", parentUuid);
        nbt.method_10569("FounderPart", field_6011.method_12789(INDEX));
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Parts loaded from saved data are discarded on their next tick
        expiredOnReload = true;
    }
}
