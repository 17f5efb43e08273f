// Stand-in for the titan mod's HoodTracker: which players have their cloak hood up (server and client views).
package daot;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.class_1657;

public class HoodTracker {
    private static final Set<UUID> HOODS_UP = new HashSet<>();
    private static final Set<UUID> CLIENT_HOODS_UP = new HashSet<>();

    public static boolean isHoodUp(class_1657 player) { return player != null && HOODS_UP.contains(player.method_5667()); }
    public static boolean isHoodUpClient(UUID uuid) { return CLIENT_HOODS_UP.contains(uuid); }
    public static void setHoodUp(UUID uuid, boolean up) { if (up) HOODS_UP.add(uuid); else HOODS_UP.remove(uuid); }
    public static void setHoodUpClient(UUID uuid, boolean up) { if (up) CLIENT_HOODS_UP.add(uuid); else CLIENT_HOODS_UP.remove(uuid); }
}
