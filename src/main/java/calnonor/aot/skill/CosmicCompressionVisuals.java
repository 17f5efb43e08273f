package calnonor.aot.skill;

import daot.ColossalTitanEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_2394;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * How a Colossal looks and sounds while its Cosmic Compression charges (CosmicCompressionEffectsMixin).
 * The steam it vents does no harm, flows inward instead of outward, the nuke cloud is drawn at
 * half its spread, and only players within 96 blocks hear the venting roar.
 */
public final class CosmicCompressionVisuals {
    private static final double ROAR_RANGE = 96.0D;

    private CosmicCompressionVisuals() {}

    public static boolean steamVisualOnly(ColossalTitanEntity body) {
        return CosmicCompressionAbility.isCharging(body);
    }

    /** True when the steam particle was sent here (reversed); false leaves the native send. */
    public static boolean steamPacket(ColossalTitanEntity body, class_3218 world, class_2394 type, double x, double y, double z, double vx, double vy, double vz) {
        if (type == null || !CosmicCompressionAbility.isCharging(body)) return false;
        world.method_14199(type, x, y, z, 0, -vx, -vy, -vz, 1.0D);
        return true;
    }

    /** True when the nuke particles were sent here (half spread); false leaves the native send. */
    public static boolean nukePacket(ColossalTitanEntity body, class_3218 world, class_2394 type, double x, double y, double z, int count,
                                     double sx, double sy, double sz, double speed) {
        if (type == null || !CosmicCompressionAbility.isCharging(body)) return false;
        world.method_14199(type, x, y, z, count, sx * 0.5D, sy * 0.5D, sz * 0.5D, speed);
        return true;
    }

    /** The players in range of a charging body; null (everyone tracking) otherwise. */
    public static Collection<class_3222> roarViewers(ColossalTitanEntity body) {
        if (!CosmicCompressionAbility.isCharging(body) || !(body.method_37908() instanceof class_3218 world)) return null;
        List<class_3222> viewers = new ArrayList<>();
        for (class_1657 player : world.method_18456())
            if (player instanceof class_3222 viewer && viewer.method_5858(body) <= ROAR_RANGE * ROAR_RANGE) viewers.add(viewer);
        return viewers;
    }
}
