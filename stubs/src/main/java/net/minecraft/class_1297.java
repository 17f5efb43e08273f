// Stand-in for Minecraft's Entity (class_1297): id, UUID, type, world, position, motion, rotation, command tags,
// tracked data, passengers and vehicle, and the tick the host world runs.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps all entity state in plain fields; a tick only advances the age, the previous position, the
 * fire counter and the riding position, and movement uses a simple block-grid collision.
 */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private int id = NEXT_ID.getAndIncrement();
    protected UUID field_6021 = UUID.randomUUID();
    private final class_1299<?> type;
    private class_1937 world;
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private final Set<String> commandTags = new LinkedHashSet<>();
    protected final class_2945 field_6011;
    private final List<class_1297> passengers = new ArrayList<>();
    private class_1297 vehicle;
    private class_5529 removalReason;
    public int field_6012;
    protected final class_5819 field_5974 = class_5819.method_43047();
    private boolean invulnerable;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        field_6011 = builder.method_56914();
    }

    protected void method_5693(class_2945.class_9222 builder) {}
    public void method_5674(class_2940<?> data) {}
    protected void method_5749(class_2487 nbt) {}
    protected void method_5652(class_2487 nbt) {}

    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return field_6021; }
    public void method_5826(UUID uuid) { field_6021 = uuid; }
    public String method_5845() { return field_6021.toString(); }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public void method_51502(class_1937 world) { this.world = world; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public class_2945 method_5841() { return field_6011; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }
    public float method_5751() { return type == null ? 1.62F : type.method_17686() * 0.85F; }
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.explicitBox = null;
    }
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }
    public void method_5725(class_2338 pos, float yaw, float pitch) { method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, pitch); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    /**
     * With no type the entity counts as 0.6 wide and 1.8 tall, and method_5751 likewise falls back
     * to 1.62.
     */
    public float method_17681() { return method_18377(method_18376()) == null ? 0.6F : dimensions().comp_2185(); }
    public float method_17682() { return method_18377(method_18376()) == null ? 1.8F : dimensions().comp_2186(); }
    /**
     * The box is rebuilt from position and size on every call unless method_5857 set one; any
     * method_5814 call drops that set box, whereas Minecraft stores the box.
     */
    public class_238 method_5829() {
        if (explicitBox != null) return explicitBox;
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }
    public double method_5858(class_1297 other) { return method_19538().method_1025(other.method_19538()); }
    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }
    public double method_5649(double x, double y, double z) { return method_19538().method_1028(x, y, z); }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public void method_5762(double x, double y, double z) { velocity = velocity.method_1031(x, y, z); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    /**
     * Returns the current yaw whatever tickDelta is; Minecraft interpolates from the previous yaw.
     */
    public float method_5705(float tickDelta) { return yaw; }
    public class_243 method_5720() {
        float f = pitch * 0.017453292F, g = -yaw * 0.017453292F;
        float h = (float) Math.cos(g), i = (float) Math.sin(g), j = (float) Math.cos(f), k = (float) Math.sin(f);
        return new class_243(i * j, -k, h * j);
    }

    public Set<String> method_5752() { return commandTags; }
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    public List<class_1297> method_5685() { return List.copyOf(passengers); }
    public class_1297 method_31483() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean method_5782() { return !passengers.isEmpty(); }
    public class_1297 method_5854() { return vehicle; }
    public boolean method_5765() { return vehicle != null; }
    public class_1297 method_5668() {
        class_1297 root = this;
        while (root.vehicle != null) root = root.vehicle;
        return root;
    }
    public boolean method_5804(class_1297 vehicle) { return method_5873(vehicle, false); }
    /**
     * force is ignored, and only riding oneself or remounting the same vehicle is refused;
     * Minecraft also asks both entities whether the ride is allowed.
     */
    public boolean method_5873(class_1297 vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        method_5848();
        this.vehicle = vehicle;
        vehicle.method_5627(this);
        vehicle.method_5865(this, class_1297::method_5814);
        return true;
    }
    public void method_5848() {
        if (vehicle != null) {
            class_1297 old = vehicle;
            vehicle = null;
            old.method_5793(this);
        }
    }
    protected void method_5627(class_1297 passenger) { passengers.add(passenger); }
    protected void method_5793(class_1297 passenger) { passengers.remove(passenger); }
    public boolean method_5626(class_1297 passenger) { return passengers.contains(passenger); }
    public boolean method_5794(class_1297 other) { return method_5668() == other.method_5668(); }
    public class_1309 method_5642() { return null; }
    /** Where a passenger sits: on top of this entity. */
    public class_243 method_52538(class_1297 passenger) { return new class_243(x, y + method_17682() * 0.75, z); }
    public void method_5865(class_1297 passenger, class_4738 mover) {
        if (!method_5626(passenger)) return;
        class_243 seat = method_52538(passenger);
        mover.accept(passenger, seat.field_1352, seat.field_1351, seat.field_1350);
    }
    public void method_5772() { for (class_1297 passenger : List.copyOf(passengers)) passenger.method_5848(); }

    public boolean method_31481() { return removalReason != null; }
    public class_5529 method_35049() { return removalReason; }
    public void method_5650(class_5529 reason) {
        if (removalReason != null) return;
        removalReason = reason;
        method_5772();
        method_5848();
        if (world != null) world.removeEntity(this);
    }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public boolean method_5805() { return !method_31481(); }

    public void method_5773() {
        field_6012++;
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        // Fire only counts down here; no burning damage is dealt.
        if (fireTicks > 0) fireTicks--;
        if (vehicle != null) vehicle.method_5865(this, class_1297::method_5814);
    }

    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public boolean method_7325() { return false; }
    public boolean method_5655() { return invulnerable; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean method_5679(class_1282 source) { return method_31481() || invulnerable && (source == null || !source.method_48789(class_8103.field_42249)); }
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(type == null ? getClass().getSimpleName() : type.toString()); }
    public class_2561 method_5476() { return method_5477(); }
    public boolean method_5643(class_1282 source, float amount) { return false; }

    public enum class_5529 {
        field_26998, field_26999, field_27000, field_27001, field_27002;

        public boolean method_31486() { return this == field_26998 || this == field_26999; }
    }

    // Further state: previous position, collisions, flags, name, pose and dimensions.
    public double field_6014, field_6036, field_5969;
    public boolean field_6007, field_6037, field_5976, field_5992, field_5960, field_5985;
    public float field_6017;
    private boolean onGround, noGravity, invisible, sneaking, sprinting, customNameVisible;
    private int fireTicks;
    private class_2561 customName;
    private class_4048 dimensions;
    private class_238 explicitBox;
    private static final class_8109 DAMAGE_SOURCES = new class_8109();

    @FunctionalInterface
    public interface class_4738 {
        void accept(class_1297 entity, double x, double y, double z);
    }

    public class_8109 method_48923() { return DAMAGE_SOURCES; }
    public class_5819 method_59922() { return field_5974; }
    /** Plays a sound at the entity; there is no audio here. */
    public void method_5783(class_3414 sound, float volume, float pitch) {}

    public boolean method_24828() { return onGround; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_18276() { return method_18376() == class_4050.field_18081; }
    public boolean method_5624() { return sprinting; }
    public boolean method_5799() { return false; }
    public boolean method_5771() { return false; }
    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, (int) (seconds * 20.0F)); }

    public class_2561 method_5797() { return customName; }
    public void method_5665(class_2561 name) { customName = name; }
    public boolean method_5807() { return customNameVisible; }
    public void method_5880(boolean visible) { customNameVisible = visible; }

    /** Crouching while sneaking, standing otherwise. */
    public class_4050 method_18376() { return sneaking ? class_4050.field_18081 : class_4050.field_18076; }
    public class_4048 method_18377(class_4050 pose) { return type == null ? null : type.method_18386(); }
    private class_4048 dimensions() {
        if (dimensions == null) dimensions = method_18377(method_18376());
        return dimensions;
    }
    public void method_18382() {
        dimensions = method_18377(method_18376());
        explicitBox = null;
    }
    public void method_5857(class_238 box) { explicitBox = box; }

    public float method_43078() { return yaw; }
    public void method_5847(float headYaw) {}
    public void method_5636(float bodyYaw) {}
    public float method_5791() { return 0.0F; }
    public class_243 method_5828(float tickDelta) { return method_5720(); }
    public class_243 method_30950(float tickDelta) {
        return new class_243(field_6014 + (x - field_6014) * tickDelta, field_6036 + (y - field_6036) * tickDelta, field_5969 + (z - field_5969) * tickDelta);
    }
    /** Within render distance of the camera at (x, y, z). */
    public boolean method_5727(double cameraX, double cameraY, double cameraZ) {
        double dx = x - cameraX, dy = y - cameraY, dz = z - cameraZ;
        return method_5640(dx * dx + dy * dy + dz * dz);
    }
    /**
     * Example: a 0.6 x 1.8 x 0.6 box averages 1.0, so it renders closer than 64 blocks; Minecraft
     * also scales this by a render-distance multiplier.
     */
    public boolean method_5640(double distanceSq) {
        class_238 box = method_5829();
        double size = (box.method_17939() + box.method_17940() + box.method_17941()) / 3.0;
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0;
        return distanceSq < size * size;
    }
    public void method_5859(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }
    /** The name the scoreboard knows the entity by: its UUID (a player's is its name). */
    public String method_5820() { return field_6021.toString(); }
    public class_268 method_5781() { return world == null ? null : world.method_8428().method_1164(method_5820()); }
    /** Teammates: both on the same scoreboard team. */
    public boolean method_5722(class_1297 other) {
        class_268 team = method_5781();
        return team != null && team == other.method_5781();
    }

    public boolean method_5863() { return false; }
    public boolean method_30948() { return false; }
    public boolean method_30949(class_1297 other) { return other.method_30948() && !method_5794(other); }
    public boolean method_5810() { return false; }
    protected void method_5712(class_2338 pos, class_2680 state) {}
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { return false; }

    /** Moves by the given offset, axis by axis (Y first), stopping at collidable blocks; updates the collision flags and fall distance. */
    public void method_5784(class_1313 type, class_243 movement) {
        // With field_5960 set, the entity passes through blocks, and the collision flags, fall
        // distance and velocity stay unchanged.
        if (field_5960) {
            method_5814(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350);
            return;
        }
        class_243 allowed = method_20736(this, movement, method_5829(), world, List.of());
        method_5814(x + allowed.field_1352, y + allowed.field_1351, z + allowed.field_1350);
        field_5976 = allowed.field_1352 != movement.field_1352 || allowed.field_1350 != movement.field_1350;
        field_5992 = allowed.field_1351 != movement.field_1351;
        onGround = field_5992 && movement.field_1351 < 0.0;
        if (onGround) {
            // Landing hands the gathered fall distance to method_5747 with a "fall" source, which
            // only returns false in this class, then resets it.
            if (field_6017 > 0.0F) method_5747(field_6017, 1.0F, new class_1282("fall", null, null));
            field_6017 = 0.0F;
        } else if (allowed.field_1351 < 0.0) field_6017 -= (float) allowed.field_1351;
        if (field_5976) velocity = new class_243(allowed.field_1352 != movement.field_1352 ? 0 : velocity.field_1352, velocity.field_1351, allowed.field_1350 != movement.field_1350 ? 0 : velocity.field_1350);
        if (field_5992) velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
    }

    /** The part of a movement the box can make before hitting a collidable block, axis by axis. */
    public static class_243 method_20736(class_1297 entity, class_243 movement, class_238 box, class_1937 world, List<class_265> collisions) {
        // entity and collisions are ignored, so only blocks stop the move, never other entities.
        if (world == null) return movement;
        double dy = clip(world, box, 1, movement.field_1351);
        box = box.method_989(0, dy, 0);
        double dx = clip(world, box, 0, movement.field_1352);
        box = box.method_989(dx, 0, 0);
        double dz = clip(world, box, 2, movement.field_1350);
        return new class_243(dx, dy, dz);
    }
    private static double clip(class_1937 world, class_238 box, int axis, double delta) {
        if (delta == 0.0) return 0.0;
        class_238 moved = box.method_989(axis == 0 ? delta : 0, axis == 1 ? delta : 0, axis == 2 ? delta : 0);
        class_238 sweep = box.method_991(moved);
        double best = delta;
        // The upper bounds are nudged down by 1.0E-7 so a box ending exactly on a block face
        // doesn't reach into the next block.
        int x0 = (int) Math.floor(sweep.field_1323), x1 = (int) Math.floor(sweep.field_1320 - 1.0E-7);
        int y0 = (int) Math.floor(sweep.field_1322), y1 = (int) Math.floor(sweep.field_1325 - 1.0E-7);
        int z0 = (int) Math.floor(sweep.field_1321), z1 = (int) Math.floor(sweep.field_1324 - 1.0E-7);
        for (int bx = x0; bx <= x1; bx++) for (int by = y0; by <= y1; by++) for (int bz = z0; bz <= z1; bz++) {
            class_2338 pos = new class_2338(bx, by, bz);
            // Any block whose collision shape is not empty is treated as a full cube, whatever its
            // real shape.
            if (world.method_8320(pos).method_26220(world, pos).method_1110()) continue;
            double lo = axis == 0 ? bx : axis == 1 ? by : bz;
            double boxLo = axis == 0 ? box.field_1323 : axis == 1 ? box.field_1322 : box.field_1321;
            double boxHi = axis == 0 ? box.field_1320 : axis == 1 ? box.field_1325 : box.field_1324;
            // Example: feet at y 64.0 moving -0.5 sweep blocks 63 to 65; solid block 63 tops out
            // at 64, so best becomes max(-0.5, 0) = 0.
            if (delta > 0 && lo >= boxHi - 1.0E-7) best = Math.min(best, lo - boxHi);
            else if (delta < 0 && lo + 1.0 <= boxLo + 1.0E-7) best = Math.max(best, lo + 1.0 - boxLo);
        }
        return best;
    }

    /** Whether the entity glows; nothing here sets it, so only a mixin could turn it on. */
    public boolean method_5851() { return false; }

    /** A player uses (right-clicks) this entity. */
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
}
