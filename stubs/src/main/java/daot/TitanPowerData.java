// Stand-in for the titan mod's TitanPowerData: per-world record of which entity (by UUID) holds which titan power.
package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.class_3218;

public class TitanPowerData {
    private static final Map<class_3218, TitanPowerData> BY_WORLD = new WeakHashMap<>();
    private final Map<UUID, TitanPowerType> powers = new HashMap<>();

    public static TitanPowerData get(class_3218 world) { return BY_WORLD.computeIfAbsent(world, w -> new TitanPowerData()); }
    public TitanPowerType getPower(UUID holder) { return powers.get(holder); }
    public void setPower(UUID holder, TitanPowerType power) { if (power == null) powers.remove(holder); else powers.put(holder, power); }
}
