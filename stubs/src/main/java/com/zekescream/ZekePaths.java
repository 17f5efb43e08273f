// Stand-in for the ZekeScream mod's ZekePaths: the players linked to the Paths as founders.
package com.zekescream;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class ZekePaths {
    private static final Set<UUID> LINKED = ConcurrentHashMap.newKeySet();

    private ZekePaths() {}

    public static void link(UUID player) { LINKED.add(player); }

    public static void unlink(UUID player) { LINKED.remove(player); }

    public static boolean isFounder(class_3222 player) {
        return LINKED.contains(player.method_5667());
    }
}
