// Stand-in for the Royal Attire (los_gear) mod's RoyalHoodState: the client's record of which players have their hood up.
package cn.blockforge.royalattire;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RoyalHoodState {
    private static final Set<UUID> HOODED = ConcurrentHashMap.newKeySet();

    private RoyalHoodState() {}

    /** Set from the server's hood sync. */
    public static void setHoodUpClient(UUID player, boolean up) {
        if (up) HOODED.add(player);
        else HOODED.remove(player);
    }

    public static boolean isHoodUpClient(UUID player) { return player != null && HOODED.contains(player); }

    public static void clear() { HOODED.clear(); }
}
