/*
 * Sets up the titan enemies of a five-wave journey. `type` picks an entity type from the pool for
 * the wave, and `count` gives how many to spawn. `configure` stores the wave on the actor through
 * `JourneyProgress196` and raises its health and speed. `outgoing` later reads that stored wave
 * back to scale the damage the actor deals. Every entry point clamps or checks the wave to the
 * range 1..5.
 */
package calnonor.aot.journeys;

import daot.DannysAot;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class JourneyWaves200 {
   public static final int COUNT = 5;
   /**
    * Each pool is indexed by wave minus one, and later waves add types. Wave 5 holds the same four
    * types as wave 4 in a different order, so the same seed picks a different type.
    */
   private static final List<List<String>> POOLS = List.of(
      List.of("titan", "small_titan"),
      List.of("titan", "abnormal_titan"),
      List.of("titan", "abnormal_titan", "crawling_abnormal_titan"),
      List.of("titan", "abnormal_titan", "crawling_abnormal_titan", "falco_pure_titan"),
      List.of("abnormal_titan", "crawling_abnormal_titan", "falco_pure_titan", "titan")
   );

   public static class_1299<?> type(int wave, int seed) {
      List<String> pool = POOLS.get(Math.clamp(wave, 1, 5) - 1);
      // floorMod keeps negative seeds in range. With seed -1 and a three-entry pool the index is
      // 2, not -1.
      class_2960 id = class_2960.method_60655("dannys-aot", pool.get(Math.floorMod(seed, pool.size())));
      class_1299<?> type = (class_1299<?>)class_7923.field_41177.method_10223(id);
      // The round-trip id check catches a registry that answers an unknown id with its default
      // entry rather than null, so both missing and defaulted lookups fall back to the plain
      // titan.
      return type != null && id.equals(class_7923.field_41177.method_10221(type)) ? type : DannysAot.TITAN;
   }

   public static int count(int wave) {
      // Wave 1 gives 4 titans and wave 5 gives 8; waves outside 1..5 get the nearest end.
      return Math.clamp(wave, 1, 5) + 3;
   }

   public static void configure(class_1309 actor, int wave) {
      int normalized = Math.clamp(wave, 1, 5);
      JourneyProgress196.set(actor, "wave", normalized);
      // The health amount starts at 0.6 for wave 1 and grows 0.4 per wave, so wave 3 gives 1.4 and
      // wave 5 gives 2.2. The speed amount follows the same pattern from 0.06 in steps of 0.025.
      modifier(actor, class_5134.field_23716, "journey_wave_health", 0.6 + 0.4 * (double)(normalized - 1));
      modifier(actor, class_5134.field_23719, "journey_wave_speed", 0.06 + 0.025 * (double)(normalized - 1));
      // Refills current health to the new maximum, so the titan does not spawn below its raised
      // cap.
      actor.method_6033(actor.method_6063());
   }

   private static void modifier(class_1309 actor, class_6880<class_1320> attribute, String name, double amount) {
      class_1324 instance = actor.method_5996(attribute);
      if (instance == null) {
         return;
      }
      class_2960 id = class_2960.method_60655("re-legal-aot", name);
      // Removing an existing modifier with the same id first means calling `configure` again
      // replaces the bonus rather than stacking a second one.
      if (instance.method_6196(id)) {
         instance.method_6200(id);
      }
      instance.method_26837(new class_1322(id, amount, class_1322.class_1323.field_6330));
   }

   public static float outgoing(class_1297 actor, float damage) {
      // Damage passes through unchanged for null actors, non-positive damage, or actors without
      // the journey "actor" marker.
      if (actor == null || damage <= 0.0F || !JourneyProgress196.has(actor, "actor")) {
         return damage;
      }
      int wave = JourneyProgress196.number(actor, "wave");
      // A stored wave outside 1..5 leaves the damage unscaled.
      if (wave < 1 || wave > 5) {
         return damage;
      }
      // The multiplier runs from 1.4 at wave 1 to 2.2 at wave 5; 10 damage at wave 3 becomes 18.
      // Capping the double before the float cast turns an overflow into Float.MAX_VALUE instead of
      // infinity.
      return (float)Math.min(Float.MAX_VALUE, damage * (1.4 + 0.2 * (double)(wave - 1)));
   }

   private JourneyWaves200() {
   }
}
