// Stand-in for the ZekeScream mod's FounderCommands: the open command bar per player, and which players commanded titans spare.
package com.zekescream;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

public final class FounderCommands {
    private static final Set<UUID> OPEN_BARS = ConcurrentHashMap.newKeySet();
    static final Set<UUID> SPARED = ConcurrentHashMap.newKeySet();

    private FounderCommands() {}

    public static void setBarOpen(class_3222 player, boolean open) {
        if (open) OPEN_BARS.add(player.method_5667());
        else OPEN_BARS.remove(player.method_5667());
    }

    public static boolean isBarOpen(class_3222 player) { return OPEN_BARS.contains(player.method_5667()); }

    public static void spare(UUID player) { SPARED.add(player); }

    /** A commanded titan spares a target that is a player on the spared list. */
    public static boolean commandedSpares(class_1297 titan, class_1297 target) {
        if (!(target instanceof class_1657)) return false;
        class_1657 player = (class_1657) target;
        return SPARED.contains(player.method_5667());
    }
}
