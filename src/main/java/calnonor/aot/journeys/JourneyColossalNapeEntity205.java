/*
 * A hit target that follows the nape bone of a JourneyColossal196 and turns qualifying blade
 * strikes into cuts on it. bind links the nape to its colossal and stores the colossal's entity id
 * in tracked data, so the client side can also find it. Each tick, getParentTitan looks up the
 * colossal again and position moves the box to the spot computed by point. Hits pass through
 * method_5679 and method_5643. These filter by blade state, friendliness, a per-attacker cooldown
 * held in slices205 and the attacker's side before napeCut205 is called. A nape read back from
 * saved data is discarded on its next tick.
 */
package calnonor.aot.journeys;

import daot.BladeAttackTracker;
import daot.BladeItem;
import daot.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_8103;

import org.joml.Matrix4d;
import org.joml.Vector3d;

import calnonor.aot.combat.SpectatorCombat;
import calnonor.aot.founders.FounderRig;

public class JourneyColossalNapeEntity205 extends class_1308 {

    /**
     * Synced colossal entity id, -1 until bind sets it; getParentTitan reads it to find the parent
     * by id.
     */
    private static final class_2940<Integer> PARENT = class_2945.method_12791(JourneyColossalNapeEntity205.class, class_2943.field_13327);

    private JourneyColossal196 parent;
    private UUID parentUuid;
    private boolean expiredOnReload;
    /**
     * World time of each attacker's last accepted cut, keyed by attacker UUID; the 20-tick
     * cooldown reads it and method_5773 prunes it.
     */
    private Map<UUID, Long> slices205 = new HashMap<>();

    /**
     * Disables AI and gravity and sets noclip, so the entity moves only where position puts it.
     */
    public JourneyColossalNapeEntity205(class_1299<? extends JourneyColossalNapeEntity205> type, class_1937 level) {
        super(type, level);
        method_5977(true);
        method_5875(true);
        field_5960 = true;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(PARENT, -1);
    }

    /**
     * Must run before the nape ticks, otherwise getParentTitan finds nothing and the server
     * discards it after 40 ticks. It also copies the colossal's anchor value and snaps the box
     * into place at once.
     */
    public void bind(JourneyColossal196 colossal) {
        parent = colossal;
        parentUuid = colossal.method_5667();
        field_6011.method_12778(PARENT, colossal.method_5628());
        JourneyProgress196.set(this, "anchor", JourneyProgress196.get(colossal, "anchor"));
        position(colossal, 1);
    }

    /**
     * Tries the cached reference, then the synced entity id, then a UUID lookup that only works on
     * a server world. Any live match is cached; returns null when all three fail.
     */
    public JourneyColossal196 getParentTitan() {
        if (parent != null && !parent.method_31481() && parent.method_5805()) return parent;
        if (method_37908().method_8469(field_6011.method_12789(PARENT)) instanceof JourneyColossal196 found && found.method_5805()) {
            parent = found;
            return found;
        }
        if (parentUuid != null && method_37908() instanceof class_3218 level && level.method_14190(parentUuid) instanceof JourneyColossal196 found && found.method_5805()) {
            parent = found;
            return found;
        }
        return null;
    }

    /**
     * Scales with the colossal's height, with minimums. A height of 22 (also used while unbound)
     * gives 1.65 wide by 1.21 tall; below about 18.7 the width stays at 1.4.
     */
    @Override
    public class_4048 method_55694(class_4050 pose) {
        JourneyColossal196 colossal = parent;
        float height = colossal == null ? 22 : colossal.height();
        return class_4048.method_18384(Math.max(1.4F, height * 0.075F), Math.max(1.2F, height * 0.055F));
    }

    /**
     * Runs the nape_hitbox bone pivot through the colossal's animation matrix for its clip and
     * pose time, then scales it. It then rotates it about Y by 180 minus the body yaw,
     * interpolated by partialTick, and adds it to the colossal's position, which is interpolated
     * on the client and raw on the server.
     */
    public static class_243 point(JourneyColossal196 colossal, float partialTick) {
        FounderRig.Bone bone = FounderRig.bone("colossal", "nape_hitbox");
        Vector3d local = FounderRig.matrix("colossal", colossal.clip(), colossal.poseTicks(partialTick), "nape_hitbox")
                .transformPosition(new Vector3d(bone.pivot()[0], bone.pivot()[1], bone.pivot()[2]))
                .mul(colossal.visualScale());
        float bodyYaw = colossal.field_6220 + (colossal.field_6283 - colossal.field_6220) * partialTick;
        new Matrix4d().rotateY(Math.toRadians(180 - bodyYaw)).transformPosition(local);
        return (colossal.method_37908().field_9236 ? colossal.method_30950(partialTick) : colossal.method_19538()).method_1031(local.x, local.y, local.z);
    }

    public void position(JourneyColossal196 colossal, float partialTick) {
        class_4048 size = method_55694(method_18376());
        // Dimensions are recalculated only when width or height drift by more than 0.001, so a
        // growing colossal resizes the nape without a recalculation every tick.
        if (Math.abs(method_17681() - size.comp_2185()) > 0.001 || Math.abs(method_17682() - size.comp_2186()) > 0.001) method_18382();
        class_243 point = point(colossal, partialTick);
        double half = size.comp_2185() / 2;
        double halfHeight = size.comp_2186() / 2;
        // The entity's y is its bottom, so it sits half a height below the point, while the
        // explicit box is centered on the point.
        method_5814(point.field_1352, point.field_1351 - halfHeight, point.field_1350);
        method_5857(new class_238(point.field_1352 - half, point.field_1351 - halfHeight, point.field_1350 - half,
                point.field_1352 + half, point.field_1351 + halfHeight, point.field_1350 + half));
    }

    @Override
    public void method_5773() {
        // The base tick is not called, so the age counter is advanced here; it drives both the
        // pruning interval and the 40-tick grace period.
        ++field_6012;
        // Entities loaded from disk are discarded right away
        if (expiredOnReload) {
            method_31472();
            return;
        }
        JourneyColossal196 colossal = getParentTitan();
        if (colossal != null) {
            position(colossal, 1);
            // Every 40 ticks, entries older than 40 ticks are dropped; the cooldown only looks
            // back 20 ticks, so no entry still in use is removed.
            if (field_6012 % 40 == 0 && slices205 != null) {
                long now = method_37908().method_8510();
                slices205.values().removeIf(time -> now - time > 40);
            }
        } else if (!method_37908().field_9236 && field_6012 > 40) {
            method_31472();
        }
    }

    @Override
    public boolean method_5679(class_1282 source) {
        return source == null || SpectatorCombat.blocked(source) || !source.method_48789(class_8103.field_42249) && !(source.method_5529() instanceof class_1309 living && living.method_6047().method_7909() instanceof BladeItem && BladeItem.getBladeState(living.method_6047()) != BladeItem.BladeState.EMPTY);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Each of these rejections returns false before anything is recorded, and a nape flagged
        // on reload refuses every hit.
        if (source == null || method_37908().field_9236 || expiredOnReload || !Float.isFinite(amount) || amount <= 0 || method_5679(source)) return false;
        JourneyColossal196 colossal = getParentTitan();
        if (colossal == null) return false;
        class_1297 attacker = source.method_5529();
        if (JourneyArena196.friendly(colossal, attacker)) return false;
        boolean finisher = source.method_48789(class_8103.field_42249);
        long now = method_37908().method_8510();
        UUID attackerId = attacker == null ? null : attacker.method_5667();
        if (slices205 == null) slices205 = new HashMap<>();
        // The same attacker is refused within 20 ticks of its last accepted cut; hits with no
        // attacker entity skip the cooldown.
        if (attackerId != null && slices205.containsKey(attackerId) && now - slices205.get(attackerId) < 20) return false;
        // Reject blade hits coming from in front of the titan
        if (!finisher && attacker != null) {
            class_243 origin = point(colossal, 1);
            double dx = attacker.method_23317() - origin.field_1352;
            double dz = attacker.method_23321() - origin.field_1350;
            double length = Math.hypot(dx, dz);
            double yaw = Math.toRadians(colossal.field_6283);
            // (-sin yaw, cos yaw) is the body's facing, so dividing by length gives the cosine of
            // the angle to the attacker. Anything within 60 degrees of straight ahead is refused:
            // in front gives 1, beside gives 0, behind gives -1. Attackers within 0.01
            // horizontally pass.
            if (length > 0.01 && (-Math.sin(yaw) * dx + Math.cos(yaw) * dz) / length > .5) return false;
        }
        // Tagged finishers cut at full strength. Blade hits use the charge fraction, fetched only
        // after every earlier check passes, and a non-positive or non-finite fraction rejects the
        // hit.
        float ratio = finisher ? 1 : BladeAttackTracker.consumeNapeChargeFraction();
        if (!Float.isFinite(ratio) || ratio <= 0) return false;
        colossal.napeCut205(source, ratio);
        // The cooldown time is stored only after napeCut205 has run.
        if (attackerId != null) slices205.put(attackerId, now);
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), ModSounds.SLASH1, class_3419.field_15251, 2, 1);
        if (method_37908() instanceof class_3218 level) level.method_14199(class_2398.field_11221, method_23317(), method_23318(), method_23321(), 3, .4, .4, .4, 0);
        return true;
    }

    /**
     * Stays targetable by attacks.
     */
    @Override
    public boolean method_5863() {
        return true;
    }

    /**
     * Never pushed.
     */
    @Override
    public boolean method_5810() {
        return false;
    }

    /**
     * Never blocks movement, so players pass through it.
     */
    @Override
    public boolean method_30948() {
        return false;
    }

    /**
     * Never despawns by distance; only method_5773 removes it.
     */
    @Override
    public boolean method_5974(double distance) {
        return false;
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        if (parentUuid != null) tag.method_25927("JourneyNapeParent", parentUuid);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        expiredOnReload = true;
    }
}
