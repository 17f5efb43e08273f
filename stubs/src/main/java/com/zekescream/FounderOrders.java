// Stand-in for the ZekeScream mod's FounderOrders: who holds the Founder's command, which titan an order shifts into, and the shift itself.
package com.zekescream;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import daot.network.ModNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class FounderOrders {
    static final Set<UUID> FOUNDERS = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, String> TITANS = new ConcurrentHashMap<>();

    private FounderOrders() {}

    public static void addFounder(UUID player) { FOUNDERS.add(player); }

    public static void removeFounder(UUID player) { FOUNDERS.remove(player); }

    public static boolean isFounder(Object player) { return player instanceof UUID id && FOUNDERS.contains(id); }

    public static boolean canCommand(class_3222 player) {
        return FOUNDERS.contains(player.method_5667());
    }

    public static void select(class_3222 player, String titan) { TITANS.put(player.method_5667(), titan); }

    /** The titan an order shifts this player into ("founding" unless another was selected). */
    public static String titanOf(class_3222 player) {
        return TITANS.getOrDefault(player.method_5667(), "founding");
    }

    /** Shifts a founder into their titan; false when the player cannot command. */
    public static boolean transform(class_3222 player, boolean announce) {
        if (!canCommand(player)) return false;
        if (announce) player.method_7353(class_2561.method_43470("Shifting into " + titanOf(player)), true);
        ModNetworking.forceShiftPlayer(player);
        return true;
    }
}
