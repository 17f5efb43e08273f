package calnonor.aot.dragon;

import daot.TitanPowerType;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.progression1980.ProgressionAccess1980;

/**
 * The dragon's side of daot's stamina tick (RedDragonStaminaMixin): the temporary attack tag and
 * the skipped stamina damage while airborne.
 */
public final class RedDragonStamina {
  private RedDragonStamina() {
  }

  // Dragon holders and dragon riders get the attack tag for the duration of
  // the stamina tick; tags added here are removed again when it returns.
  public static void start(MinecraftServer server, Set<UUID> tagged) {
    // Cleared first so that only players tagged during this tick are tracked.
    tagged.clear();
    if (server == null) return;
    var tag = TitanPowerType.ATTACK.getTagName();
    // The raw cast is needed to iterate the player list as class_3222.
    for (class_3222 player : (List<class_3222>) (List) server.method_3760().method_14571()) {
      var entityRide = player.method_5854();
      // Players who already carry the tag are not recorded, so the end hook never strips a tag it
      // did not add.
      if ((ProgressionAccess1980.dragon(player) || entityRide instanceof RedDragonEntity) && !player.method_5752().contains(tag)) {
        player.method_5780(tag);
        tagged.add(player.method_5667());
      }
    }
  }

  public static void end(MinecraftServer server, Set<UUID> tagged) {
    if (server != null)
      for (var uuid : tagged) {
        // Players who left during the tick come back null and are skipped.
        var player = server.method_3760().method_14602(uuid);
        if (player != null) player.method_5738(TitanPowerType.ATTACK.getTagName());
      }
    tagged.clear();
  }

  /**
   * Airborne dragons, and dragons in flight mode 4, skip the method_5643 call entirely and
   * report false.
   */
  public static boolean skipsDamage(class_1309 target) {
    return target instanceof RedDragonEntity dragon && (dragon.airborne() || dragon.flightMode() == 4);
  }
}
