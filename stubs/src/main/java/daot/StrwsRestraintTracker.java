// Stand-in for the titan mod's StrwsRestraintTracker: counts the restraint wires attached to each titan (by UUID).
package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StrwsRestraintTracker {
    public static final int WIRES_FOR_FULL_RESTRAINT = 4;
    private static final Map<UUID, Integer> WIRES = new HashMap<>();

    public static int getWireCount(UUID titan) { return WIRES.getOrDefault(titan, 0); }
    public static boolean isFullyRestrained(UUID titan) { return getWireCount(titan) >= WIRES_FOR_FULL_RESTRAINT; }
    public static void addWire(UUID titan) { WIRES.merge(titan, 1, Integer::sum); }
    public static void clear(UUID titan) { WIRES.remove(titan); }
}
