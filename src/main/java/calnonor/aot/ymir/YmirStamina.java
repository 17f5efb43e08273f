/*
 * Lends daot's attack-titan tag to Ymir players for one stamina tick: start tags each online
 * player counted as Ymir by progression or riding a YmirEntity and records them in the shared set;
 * end removes the tag from those recorded. Calls must pair, start first.
 */
package calnonor.aot.ymir;

import daot.TitanPowerType;

import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.progression1980.ProgressionAccess1980;

/**
 * Ymir's side of daot's stamina tick (YmirStaminaMixin): the attack tag given only for the
 * duration of the tick.
 */
public final class YmirStamina {
    private YmirStamina() {
    }

    public static void start(MinecraftServer server, Set<UUID> tagged) {
        tagged.clear();
        if (server == null) return;
        String tag = TitanPowerType.ATTACK.getTagName();
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!(ProgressionAccess1980.ymir(player) || player.method_5854() instanceof YmirEntity)) continue;
            // Players already holding the tag stay out of the set, so end never strips a tag they
            // had.
            if (!player.method_5752().contains(tag)) {
                player.method_5780(tag);
                tagged.add(player.method_5667());
            }
        }
    }

    public static void end(MinecraftServer server, Set<UUID> tagged) {
        if (server != null) for (UUID id : tagged) {
            class_3222 player = server.method_3760().method_14602(id);
            if (player != null) player.method_5738(TitanPowerType.ATTACK.getTagName());
        }
        tagged.clear();
    }
}
