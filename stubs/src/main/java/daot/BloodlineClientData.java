// Stand-in for the titan mod's BloodlineClientData (client): bloodlines synced from the server, and the local player's.
package daot;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BloodlineClientData {
    private static final Set<UUID> ACKERMANS = new HashSet<>();
    private static boolean localAckerman;

    public static boolean isAckerman(UUID playerUUID) { return ACKERMANS.contains(playerUUID); }
    public static boolean isAckerman() { return localAckerman; }
    public static void setAckerman(UUID playerUUID, boolean ackerman, boolean local) {
        if (ackerman) ACKERMANS.add(playerUUID); else ACKERMANS.remove(playerUUID);
        if (local) localAckerman = ackerman;
    }
}
