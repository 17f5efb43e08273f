// Stand-in for the ZekeScream mod's ZekeScreamServer: server-side royal-blood state that gates the Founder's power.
package com.zekescream;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class ZekeScreamServer {
    static final Set<UUID> ROYAL_BLOOD = ConcurrentHashMap.newKeySet();

    private ZekeScreamServer() {}

    public static void grantRoyalBlood(UUID player) { ROYAL_BLOOD.add(player); }

    public static void revokeRoyalBlood(UUID player) { ROYAL_BLOOD.remove(player); }

    /** Only a player of royal blood can use the Founder's power. */
    public static boolean canUseFounderPower(class_3222 player) {
        return player != null && ROYAL_BLOOD.contains(player.method_5667());
    }
}
