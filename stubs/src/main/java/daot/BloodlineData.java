// Stand-in for the titan mod's BloodlineData (server): the bloodline stored for each player UUID.
package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BloodlineData {
    private final Map<UUID, BloodlineType> bloodlines = new HashMap<>();

    public BloodlineType getBloodline(UUID player) { return bloodlines.getOrDefault(player, BloodlineType.NONE); }
    public void setBloodline(UUID player, BloodlineType type) { bloodlines.put(player, type); }
}
