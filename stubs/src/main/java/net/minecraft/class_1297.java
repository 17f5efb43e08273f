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
    protected final java.util.Random field_5974 = new java.util.Random();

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
    }
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }
    public void method_5725(class_2338 pos, float yaw, float pitch) { method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, pitch); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public float method_17681() { return type == null ? 0.6F : type.method_17685(); }
    public float method_17682() { return type == null ? 1.8F : type.method_17686(); }
    public class_238 method_5829() {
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
    public boolean method_5873(class_1297 vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        method_5848();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        method_5814(vehicle.x, vehicle.y + vehicle.method_17682() * 0.75, vehicle.z);
        return true;
    }
    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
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

    public void method_5773() { field_6012++; }

    public boolean method_5767() { return false; }
    public boolean method_7325() { return false; }
    public boolean method_5655() { return false; }
    public void method_5684(boolean invulnerable) {}
    public class_2561 method_5477() { return class_2561.method_43470(type == null ? getClass().getSimpleName() : type.toString()); }
    public class_2561 method_5476() { return method_5477(); }
    public boolean method_5643(class_1282 source, float amount) { return false; }

    public enum class_5529 {
        field_26998, field_26999, field_27000, field_27001, field_27002;

        public boolean method_31486() { return this == field_26998 || this == field_26999; }
    }
}
