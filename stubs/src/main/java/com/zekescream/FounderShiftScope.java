// Stand-in for the ZekeScream mod's FounderShiftScope: marks the player whose native shift check is running on this thread.
package com.zekescream;

import java.util.UUID;

import net.minecraft.class_3222;

public final class FounderShiftScope {
    private static final ThreadLocal<UUID> CURRENT = new ThreadLocal<>();

    private FounderShiftScope() {}

    public static void enter(class_3222 player) { CURRENT.set(player.method_5667()); }

    public static boolean active(class_3222 player) {
        return player != null && player.method_5667().equals(CURRENT.get());
    }

    public static void exit() { CURRENT.remove(); }
}
