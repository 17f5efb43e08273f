// Stand-in for the ZekeScream mod's Rumbling: a founder in the Founding Titan starts or stops the march of wall titans.
package com.zekescream;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class Rumbling {
    public static final String TAG = "zeke_rumbling";
    public static final int WIDTH = 3;
    public static final double SPACING = 12.0;
    public static final class_1299<WallTitan> WALL_TITAN = new class_1299<>(WallTitan::new, 8F, 50F);
    private static final Set<UUID> ACTIVE = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> TITANS = ConcurrentHashMap.newKeySet();

    private Rumbling() {}

    public static boolean active(UUID founder) { return ACTIVE.contains(founder); }

    public static Set<UUID> titans() { return Set.copyOf(TITANS); }

    /** A control request from a founder: mode 1 starts the Rumbling, mode 0 stops it. */
    public static void handle(class_3222 player, int mode) {
        if (!FounderOrders.canCommand(player)) return;
        if (mode == 1) start(player);
        else if (mode == 0) stop(player);
    }

    /** Spawns a row of wall titans across the founder's facing, centred on the founder. */
    public static void start(class_3222 player) {
        if (!FounderSkins.inFoundingTitan(player) || !ACTIVE.add(player.method_5667())) return;
        class_3218 world = player.method_51469();
        float yaw = player.method_36454();
        double side = Math.toRadians(yaw);
        for (int i = -WIDTH; i <= WIDTH; i++) {
            spawnOne(world, player.method_23317() + Math.cos(side) * i * SPACING, player.method_23321() + Math.sin(side) * i * SPACING, yaw);
        }
    }

    public static void stop(class_3222 player) { ACTIVE.remove(player.method_5667()); }

    /** One wall titan on the ground at x, z facing yaw. */
    public static boolean spawnOne(class_3218 world, double x, double z, float yaw) {
        WallTitan titan = WALL_TITAN.method_5883(world);
        if (titan == null) return false;
        int y = world.method_8624(class_2902.class_2903.field_13194, (int) Math.floor(x), (int) Math.floor(z));
        titan.method_5808(x, y, z, yaw, 0F);
        titan.method_5780(TAG);
        world.method_8649(titan);
        return true;
    }

    /** Entity-load hook: a loaded entity tagged as a Rumbling titan is tracked. */
    public static void onEntityLoad(class_1297 entity) {
        if (entity != null && entity.method_5752().contains(TAG)) TITANS.add(entity.method_5667());
    }

    /** A wall titan of the Rumbling. */
    public static class WallTitan extends class_1314 {
        public WallTitan(class_1299<? extends WallTitan> type, class_1937 world) { super(type, world); }
    }
}
