/*
 * Runs server-side combat arenas, or journeys, each anchored on a site entity whose tags hold its
 * kind, phase, owner, timers and the UUIDs of the entities it spawned. Load and unload hooks fill
 * static registries of sites and bound actors, and the per-level tick drives each active site:
 * rings of wave mobs, then a founding boss with its crystals or guards, ending in victory, or in
 * failure and reset. A player starts a run through interact or elder, and only after gating checks
 * on progress, supplies, loaded chunks and server load. Damage and crystal hooks keep bound
 * entities from hurting one another and count broken crystals. All state goes through
 * JourneyProgress196 tags, so a run's progress stays on the entities themselves.
 */
package calnonor.aot.journeys;

import daot.AttackTitanEntity;
import daot.FritzTitanEntity;
import daot.ModSounds;
import daot.ShifterTitan;
import daot.SmallTitanEntity;
import daot.TitanEntity;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1324;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import calnonor.aot.founders.FounderEntities;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FoundingWarhammer195;
import calnonor.aot.skill.FounderCombat187;

public final class JourneyArena196 {
   /**
    * Loaded arena anchors, keyed by UUID; a linked map, so the tick and the nearest search visit
    * sites in the order they loaded.
    */
   private static final Map<UUID, class_1297> SITES = new LinkedHashMap<>();
   /**
    * Loaded or spawned entities bound to an arena (wave mobs, bosses, guards, crystals), cached so
    * lookups can skip a level-wide UUID search.
    */
   private static final Map<UUID, class_1297> ACTORS = new HashMap<>();
   /**
    * Game time up to which loadedArena may skip its chunk scan for a site.
    */
   private static final Map<UUID, Long> READY_UNTIL = new HashMap<>();
   /**
    * Countdown in ticks after a site loads, during which the tick neither advances the site nor
    * discards its leftover actors.
    */
   private static final Map<UUID, Integer> WARMUP = new HashMap<>();

   /**
    * Drops every registry entry; the entities and their tags are untouched, so the load hooks
    * rebuild the maps.
    */
   public static void clear() {
      SITES.clear();
      ACTORS.clear();
      READY_UNTIL.clear();
      WARMUP.clear();
   }

   /**
    * Load hook: an entity counts as a site when it has a kind, and as an actor when it carries the
    * actor or crystal mark.
    */
   public static void loaded(class_1297 entity, class_3218 level) {
      if (!JourneyProgress196.kind(entity).isEmpty()) {
         SITES.put(entity.method_5667(), entity);
         // A freshly loaded site waits 100 ticks before the tick touches it, which leaves time for
         // its actors to load and register.
         WARMUP.put(entity.method_5667(), 100);
      }

      if (JourneyProgress196.has(entity, "actor") || JourneyProgress196.has(entity, "crystal")) {
         ACTORS.put(entity.method_5667(), entity);
      }
   }

   public static void unloaded(class_1297 entity) {
      // A bound entity that leaves the world already beaten is recorded as dead on its anchor, so
      // later dead() checks still see it once it can no longer be looked up.
      class_1297 anchor = site(entity);
      if (anchor != null && defeated(entity)) {
         JourneyProgress196.mark(anchor, "dead." + entity.method_5667());
      }

      // The entity's UUID is removed from all four maps whatever its role, as a site or an actor.
      SITES.remove(entity.method_5667());
      ACTORS.remove(entity.method_5667());
      READY_UNTIL.remove(entity.method_5667());
      WARMUP.remove(entity.method_5667());
   }

   /**
    * Resolves the arena an entity is bound to, through its anchor tag; null when there is no tag
    * or that site isn't loaded.
    */
   public static class_1297 site(class_1297 entity) {
      if (entity == null) {
         return null;
      } else {
         UUID anchorId = JourneyProgress196.uuid(entity, "anchor");
         return anchorId == null ? null : SITES.get(anchorId);
      }
   }

   private static class_3218 world(class_1297 entity) {
      return (class_3218)entity.method_37908();
   }

   /**
    * Finds the owning player among the server's online players by the stored UUID; null when there
    * is no owner or the owner is offline.
    */
   public static class_3222 owner(class_1297 entity) {
      UUID ownerId = JourneyProgress196.uuid(entity, "owner");
      return ownerId == null ? null : world(entity).method_8503().method_3760().method_14602(ownerId);
   }

   /**
    * Returns the closest loaded site of the given kind in the same level, comparing squared
    * distances against the squared radius, or null when none is in range.
    */
   public static class_1297 nearest(class_3218 level, class_243 pos, String kind, double radius) {
      return SITES.values()
         .stream()
         .filter(
            candidate -> candidate.method_37908() == level
               && JourneyProgress196.kind(candidate).equals(kind)
               && candidate.method_19538().method_1025(pos) <= radius * radius
         )
         .min(Comparator.comparingDouble(candidate -> candidate.method_19538().method_1025(pos)))
         .orElse(null);
   }

   /**
    * A participant is alive, not a spectator, in the arena's level and within 128 blocks, since
    * 16384 is 128 squared.
    */
   public static boolean participant(class_3222 player, class_1297 entity) {
      return player != null
         && player.method_5805()
         && !player.method_7325()
         && player.method_37908() == entity.method_37908()
         && player.method_19538().method_1025(entity.method_19538()) < 16384.0;
   }

   /**
    * Treats a target as beaten when any of the titan-specific flags is set, a living entity's
    * health is at or below zero, or it has been removed with the one removal reason tested here.
    */
   public static boolean defeated(class_1297 target) {
      return target != null
         && (
            target instanceof AttackTitanEntity attack && attack.isDefeated()
               || target instanceof SmallTitanEntity small && small.isDead()
               || (Object)target instanceof TitanEntity titan && titan.isDead()
               || (Object)target instanceof FritzTitanEntity fritz && fritz.isDead()
               || target instanceof class_1309 living && living.method_6032() <= 0.0F
               || target.method_35049() == class_1297.class_5529.field_26998
         );
   }

   /**
    * Parses a comma-separated UUID list from a tag, silently skipping any piece that isn't a valid
    * UUID, so a missing or malformed entry yields a shorter list instead of an error.
    */
   private static List<UUID> ids(class_1297 entity, String key) {
      ArrayList list = new ArrayList();

      for (String id : JourneyProgress196.get(entity, key).split(",")) {
         try {
            list.add(UUID.fromString(id));
         } catch (IllegalArgumentException ignored) {
         }
      }

      return list;
   }

   /**
    * Stores the UUIDs of the given entities as a comma-joined string, the format ids() reads back.
    */
   private static void remember(class_1297 entity, String key, List<? extends class_1297> list) {
      JourneyProgress196.set(entity, key, String.join(",", list.stream().map(member -> member.method_5667().toString()).toList()));
   }

   /**
    * The ACTORS cache is tried first; otherwise the entity is searched for by UUID in the arena's
    * level, which returns null when it isn't loaded.
    */
   private static class_1297 actor(class_1297 entity, UUID uuid) {
      class_1297 cached = ACTORS.get(uuid);
      return cached != null ? cached : world(entity).method_14190(uuid);
   }

   /**
    * An actor counts as dead when its anchor holds a dead marker for it, or when it can be found
    * and is defeated; one that is simply unloaded and unmarked is not dead.
    */
   private static boolean dead(class_1297 entity, UUID uuid) {
      class_1297 found = actor(entity, uuid);
      return JourneyProgress196.has(entity, "dead." + uuid) || found != null && defeated(found);
   }

   /**
    * Tags the target with its role and anchor and caches it in ACTORS, which friendly(), clean()
    * and the tick's cleanup all rely on.
    */
   private static void bind(class_1297 entity, class_1297 target, String key) {
      JourneyProgress196.mark(target, key);
      JourneyProgress196.set(target, "anchor", entity.method_5667());
      if (target instanceof class_1308 mob) {
         mob.method_5971();
      }

      ACTORS.put(target.method_5667(), target);
   }

   /**
    * Discards every cached actor anchored to this arena and clears its mob, boss and crystal
    * lists; the phase and owner are left for the caller.
    */
   private static void clean(class_1297 arena) {
      // The loop walks a copy because it removes from ACTORS while iterating.
      for (class_1297 member : List.copyOf(ACTORS.values())) {
         if (arena.method_5667().equals(JourneyProgress196.uuid(member, "anchor"))) {
            member.method_31472();
            ACTORS.remove(member.method_5667());
         }
      }

      JourneyProgress196.set(arena, "mobs", null);
      JourneyProgress196.set(arena, "boss", null);
      JourneyProgress196.set(arena, "crystals", null);
   }

   /**
    * Brings a site back to idle (phase 0, no owner, zeroed timers, no wave or boss_down flag)
    * after first discarding its actors.
    */
   public static void reset(class_1297 arena) {
      clean(arena);
      JourneyProgress196.set(arena, "phase", 0);
      JourneyProgress196.set(arena, "owner", null);
      JourneyProgress196.set(arena, "absence", 0);
      JourneyProgress196.set(arena, "elapsed", 0);
      JourneyProgress196.set(arena, "wave", null);
      JourneyProgress196.set(arena, "boss_down", null);
      // Strips the per-actor dead tags as well, so UUID markers from an earlier run can't count
      // toward a new one.
      arena.method_5752().stream().filter(s -> s.startsWith("rj196.dead.")).toList().forEach(arena::method_5738);
   }

   /**
    * Reports whether the chunks around a site are loaded, probing a grid with 16-block spacing; a
    * success is cached for 20 ticks, and a failure is never cached.
    */
   public static boolean loadedArena(class_1297 arena) {
      long now = arena.method_37908().method_8510();
      if (READY_UNTIL.getOrDefault(arena.method_5667(), Long.MIN_VALUE) > now) {
         return true;
      } else {
         // With extent 48 the offsets run -48, -32, ..., 48, which is 7 per axis and 49 probes;
         // the eren site uses 96, giving 13 per axis and 169 probes.
         int extent = JourneyProgress196.kind(arena).equals("eren") ? 96 : 48;

         for (int dx = -extent; dx <= extent; dx += 16) {
            for (int dz = -extent; dz <= extent; dz += 16) {
               if (!FounderCombat187.loaded(arena.method_37908(), arena.method_19538().method_1031(dx, 0.0, dz))) {
                  return false;
               }
            }
         }

         READY_UNTIL.put(arena.method_5667(), now + 20L);
         return true;
      }
   }

   /**
    * Finds a standing spot at a horizontal offset from the site by scanning downward from 10
    * blocks above the site's height to 10 below it, and takes the first match.
    */
   private static class_243 ground(class_1297 arena, double dx, double dz) {
      class_243 pos = arena.method_19538().method_1031(dx, 0.0, dz);
      int top = (int)arena.method_23318() + 10;
      int bottom = (int)arena.method_23318() - 10;

      for (int y = top; y >= bottom; y--) {
         class_2338 blockPos = class_2338.method_49637(pos.field_1352, y, pos.field_1350);
         class_2680 state = world(arena).method_8320(blockPos);
         // solid block with two free blocks above it
         if (!state.method_26215() && !state.method_26220(world(arena), blockPos).method_1110() && world(arena).method_8320(blockPos.method_10084()).method_26215() && world(arena).method_8320(blockPos.method_10084().method_10084()).method_26215()) {
            // The spot is the top face of the block that was found; null is returned when none of
            // the 21 heights qualifies, and every spawner treats that as no room.
            return new class_243(pos.field_1352, y + 1, pos.field_1350);
         }
      }

      return null;
   }

   /**
    * Finds this uri site's elder: first by the stored UUID, then by searching near the site, and
    * only when spawn is true by creating one.
    */
   private static class_1309 elderEntity(class_1297 arena, boolean spawn) {
      UUID uuid = JourneyProgress196.uuid(arena, "elder");
      // Each time the stored elder is still alive it is re-anchored, so friendly() keeps treating
      // it as part of this arena.
      if ((uuid == null ? null : world(arena).method_14190(uuid)) instanceof class_1309 elder && !defeated(elder)) {
         JourneyProgress196.set(elder, "anchor", arena.method_5667());
         return elder;
      } else {
         // The fallback searches living entities tagged elder within a box grown by 20 blocks
         // around the site, and adopts the first undefeated one.
         List list = world(arena).method_8390(class_1309.class, arena.method_5829().method_1014(20.0), candidate -> JourneyProgress196.has(candidate, "elder") && !defeated(candidate));
         if (!list.isEmpty()) {
            class_1309 found = (class_1309)list.get(0);
            JourneyProgress196.set(arena, "elder", found.method_5667());
            JourneyProgress196.set(found, "anchor", arena.method_5667());
            return found;
         } else if (!spawn) {
            return null;
         } else if (((class_1299)class_7923.field_41177.method_10223(class_2960.method_60655("minecraft", "villager"))).method_5883(world(arena)) instanceof class_1308 villager) {
            class_243 spot = ground(arena, 2.0, 0.0);
            if (spot == null) {
               return null;
            } else {
               villager.method_5808(spot.field_1352, spot.field_1351, spot.field_1350, 0.0F, 0.0F);
               class_1324 health = villager.method_5996(class_5134.field_23716);
               if (health != null) {
                  health.method_6192(200.0);
               }

               villager.method_6033(villager.method_6063());
               villager.method_5977(true);
               villager.method_5971();
               villager.method_5665(class_2561.method_43471("entity.calnonor.uri_elder"));
               villager.method_5880(true);
               JourneyProgress196.mark(villager, "elder");
               // When the level refuses the entity, null is returned and the site stores no elder
               // UUID.
               if (!world(arena).method_8649(villager)) {
                  return null;
               } else {
                  JourneyProgress196.set(arena, "elder", villager.method_5667());
                  JourneyProgress196.set(villager, "anchor", arena.method_5667());
                  return villager;
               }
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Interaction on an elder entity: it is linked to the nearest uri site within 24 blocks, and
    * the call is then routed either to interact or to a direct reward.
    */
   public static void elder(class_3222 player, class_1297 entity, class_1268 hand) {
      if (!player.method_7325() && player.method_5805()) {
         class_1297 site = nearest(player.method_51469(), entity.method_19538(), "uri", 24.0);
         if (site == null) {
            return;
         }

         JourneyProgress196.set(site, "elder", entity.method_5667());
         JourneyProgress196.set(entity, "anchor", site.method_5667());
         // During a run (phases 1 to 3) interact decides what happens; outside a run a player who
         // already cleared uri gets the reward, and anyone else starts through interact.
         if (JourneyProgress196.number(site, "phase") > 0 && JourneyProgress196.number(site, "phase") < 4) {
            interact(player, site);
         } else if (JourneyProgress196.has(player, "cleared.uri")) {
            JourneyProgress196.reward(player, "uri");
         } else {
            interact(player, site);
         }
      }
   }

   /**
    * Seal entities record a seal on the player; a site entity starts a run only when every gate
    * below passes, checked in order, with each failure sending its own message.
    */
   public static void interact(class_3222 player, class_1297 target) {
      if (!player.method_7325() && player.method_5805()) {
         if (JourneyProgress196.has(target, "seal")) {
            String index = JourneyProgress196.get(target, "seal_index");
            // Only seal indexes 0, 1 and 2 are accepted, which lines up with the karl gate that
            // needs three seals.
            if (!Set.of("0", "1", "2").contains(index)) {
               return;
            }

            JourneyProgress196.mark(player, "seal." + index);
            JourneyProgress196.message(player, "seal", JourneyProgress196.seals(player));
         } else {
            String kind = JourneyProgress196.kind(target);
            if (!kind.isEmpty() && participant(player, target)) {
               int phase = JourneyProgress196.number(target, "phase");
               UUID owner = JourneyProgress196.uuid(target, "owner");
               // Another player's run in progress takes precedence over everything else, so the
               // busy message wins even for a player who has cleared this kind.
               if (phase > 0 && phase < 4 && owner != null && !owner.equals(player.method_5667())) {
                  JourneyProgress196.message(player, "busy");
               } else if (JourneyProgress196.has(player, "cleared." + kind)) {
                  JourneyProgress196.reward(player, kind);
               } else if (phase > 0 && phase < 4) {
                  JourneyProgress196.message(player, "active");
               } else if (kind.equals("uri") && elderEntity(target, true) == null) {
                  JourneyProgress196.message(player, "no_room");
               } else if (kind.equals("uri") && !JourneySupplies200.ready(player)) {
                  JourneyProgress196.message(player, "supplies");
               } else if (kind.equals("karl") && JourneyProgress196.seals(player) < 3) {
                  JourneyProgress196.message(player, "need_seals", JourneyProgress196.seals(player));
               } else if (kind.equals("eren") && !JourneyProgress196.memoriesReady(player)) {
                  JourneyProgress196.message(player, "need_memories", JourneyProgress196.memories(player));
               } else if (!loadedArena(target)) {
                  JourneyProgress196.message(player, "load_area");
               } else if (SITES.values()
                        .stream()
                        .filter(
                           other -> other.method_37908() == target.method_37908()
                              && JourneyProgress196.number(other, "phase") > 0
                              && JourneyProgress196.number(other, "phase") < 4
                        )
                        .count()
                     >= 3L
                  || SITES.values()
                     .stream()
                     .anyMatch(
                        other -> JourneyProgress196.number(other, "phase") > 0
                           && JourneyProgress196.number(other, "phase") < 4
                           && player.method_5667().equals(JourneyProgress196.uuid(other, "owner"))
                     )) {
                  // Reached when the level already has three runs in progress, or this player owns
                  // a run in progress on any site.
                  JourneyProgress196.message(player, "server_busy");
               } else {
                  // The site is wiped before the new owner is set, so leftover actors or dead
                  // markers from an earlier run don't carry over.
                  reset(target);
                  JourneyProgress196.set(target, "owner", player.method_5667());
                  // With the warm-up dropped, the tick takes up the new run at once.
                  WARMUP.remove(target.method_5667());
                  if (kind.equals("uri")) {
                     class_1309 elder = elderEntity(target, true);
                     if (elder != null) {
                        class_1324 health = elder.method_5996(class_5134.field_23716);
                        // The elder's max health is raised to 200 when it is lower, then the elder
                        // is fully healed, so each uri run starts with a whole elder.
                        if (health != null && health.method_6201() < 200.0) {
                           health.method_6192(200.0);
                        }

                        elder.method_6033(elder.method_6063());
                     }
                  }

                  // Warhammer and eren sites begin at the boss phase; every other kind begins with
                  // wave 1, and a failed spawn resets the site.
                  if (!kind.equals("warhammer") && !kind.equals("eren") ? !wave(target, 1) : !boss(target)) {
                     reset(target);
                     JourneyProgress196.message(player, "no_room");
                  } else if (kind.equals("uri") && !JourneySupplies200.consume(player)) {
                     reset(target);
                     JourneyProgress196.message(player, "supplies");
                  } else {
                     JourneyProgress196.message(player, "started", JourneyProgress196.name(kind));
                  }
               }
            }
         }
      }
   }

   /**
    * Spawns one wave in a ring around the site; on any failure it discards the mobs of this call
    * and returns false without changing the phase.
    */
   private static boolean wave(class_1297 arena, int wave) {
      ArrayList spawned = new ArrayList();
      int count = JourneyWaves200.count(wave);

      for (int index = 0; index < count; index++) {
         // The angle is offset by the wave number in radians, so each wave's ring is rotated; with
         // 4 mobs in wave 1 the angles are 1, 1+π/2, 1+π and 1+3π/2, at radius 29.
         double angle = Math.PI * 2 * index / count + wave;
         class_243 spot = ground(arena, Math.cos(angle) * 29.0, Math.sin(angle) * 29.0);
         if (spot == null) {
            spawned.forEach((Consumer<class_1297>)class_1297::method_31472);
            return false;
         }

         class_1309 mob = JourneyWaves200.type(wave, index).method_5883(world(arena)) instanceof class_1309 typed ? typed : null;
         if (mob == null) {
            spawned.forEach((Consumer<class_1297>)class_1297::method_31472);
            return false;
         }

         mob.method_5808(spot.field_1352, spot.field_1351, spot.field_1350, 0.0F, 0.0F);
         // Binding happens before the add, so the mob already carries its anchor and role tags
         // when it enters the level.
         bind(arena, mob, "actor");
         JourneyWaves200.configure(mob, wave);
         if (!world(arena).method_8649(mob)) {
            mob.method_31472();
            spawned.forEach((Consumer<class_1297>)class_1297::method_31472);
            return false;
         }

         spawned.add(mob);
      }

      remember(arena, "mobs", spawned);
      // Wave 1 is phase 1 and every later wave is phase 2; the tick's wave branch handles both,
      // and the wave tag tells it which wave comes next.
      JourneyProgress196.set(arena, "phase", wave == 1 ? 1 : 2);
      JourneyProgress196.set(arena, "wave", wave);
      JourneyProgress196.set(arena, "elapsed", 0);
      // The wave count shown to the owner is out of 5, which matches the tick calling boss() after
      // wave 5.
      JourneyProgress196.message(owner(arena), "wave", wave, 5);
      return true;
   }

   /**
    * Spawns the founding boss for the site's kind, moves the site to phase 3 and adds the kind's
    * extras: crystals for warhammer, guards for karl and eren.
    */
   private static boolean boss(class_1297 arena) {
      String kind = JourneyProgress196.kind(arena);
      // The eren boss stands 14 blocks along z from the site and every other boss 10.
      class_243 spot = ground(arena, 0.0, kind.equals("eren") ? 14.0 : 10.0);
      if (spot == null) {
         return false;
      } else {
         // The type key is built from the kind, so a kind without a registered founding type can't
         // start its boss phase.
         class_1299 type = FounderEntities.type("founding_" + kind);
         if (type == null) {
            return false;
         } else {
            FounderEntity boss = (FounderEntity)type.method_5883(world(arena));
            if (boss == null) {
               return false;
            } else {
               boss.method_5808(spot.field_1352, spot.field_1351, spot.field_1350, 180.0F, 0.0F);
               boss.method_5977(true);
               boss.setTransformationTicks(60);
               bind(arena, boss, "actor");
               if (!world(arena).method_8649(boss)) {
                  boss.method_31472();
                  return false;
               } else {
                  // Health is refilled only after the add succeeds, and the hitboxes are set up at
                  // that point as well.
                  boss.method_6033(boss.method_6063());
                  boss.spawnHitboxes();
                  JourneyProgress196.set(arena, "boss", boss.method_5667());
                  JourneyProgress196.set(arena, "phase", 3);
                  JourneyProgress196.set(arena, "elapsed", 0);
                  ModNetworking.spawnShiftLightning(world(arena), spot.field_1352, spot.field_1351, spot.field_1350);
                  if (kind.equals("warhammer")) {
                     ArrayList list = new ArrayList();

                     // Three crystals are placed 120 degrees apart at radius 23, each 2 blocks
                     // above the ground.
                     for (int i = 0; i < 3; i++) {
                        double d = Math.PI * 2 * i / 3;
                        class_243 p = ground(arena, Math.cos(d) * 23.0, Math.sin(d) * 23.0);
                        // The crystals are required: any missing spot or failed add cleans the
                        // whole arena, the boss included, and reports failure.
                        if (p == null) {
                           clean(arena);
                           return false;
                        }

                        class_1511 crystal = new class_1511(world(arena), p.field_1352, p.field_1351 + 2.0, p.field_1350);
                        crystal.method_6839(false);
                        // Each crystal's beam is aimed 8 blocks above the boss's block position;
                        // the tick re-aims it as the boss moves.
                        crystal.method_6837(boss.method_24515().method_10086(8));
                        bind(arena, crystal, "crystal");
                        if (!world(arena).method_8649(crystal)) {
                           crystal.method_31472();
                           clean(arena);
                           return false;
                        }

                        list.add(crystal);
                     }

                     remember(arena, "crystals", list);
                  } else if (kind.equals("karl") || kind.equals("eren")) {
                     ArrayList list = new ArrayList();
                     // Guards are optional: karl gets up to 3 and eren up to 4 at radius 27, and
                     // any guard without a spot or a successful add is skipped without failing the
                     // phase.
                     int count = kind.equals("karl") ? 3 : 4;

                     for (int index = 0; index < count; index++) {
                        double d = Math.PI * 2 * index / count;
                        class_243 guardSpot = ground(arena, Math.cos(d) * 27.0, Math.sin(d) * 27.0);
                        if (guardSpot != null) {
                           JourneyColossal196 guard = (JourneyColossal196)FounderJourneys196.GUARD.method_5883(world(arena));
                           if (guard != null) {
                              guard.configure(arena, kind.equals("eren") ? 32 : 22);
                              guard.method_5808(guardSpot.field_1352, guardSpot.field_1351, guardSpot.field_1350, 180.0F, 0.0F);
                              bind(arena, guard, "actor");
                              if (world(arena).method_8649(guard)) {
                                 list.add(guard);
                              } else {
                                 guard.method_31472();
                              }
                           }
                        }
                     }

                     // Guards go into the mobs list, but during phase 3 the tick doesn't aggro
                     // JourneyColossal196 members, and victory depends only on the boss.
                     remember(arena, "mobs", list);
                  }

                  if (kind.equals("uri")) {
                     JourneyProgress196.message(owner(arena), "uri_appears");
                  }

                  return true;
               }
            }
         }
      }
   }

   /**
    * Counts stored crystal UUIDs with no dead marker on the arena; the count comes from the
    * markers, not from whether the crystals still exist.
    */
   public static int crystals(class_1297 arena) {
      return (int)ids(arena, "crystals").stream().filter(uuid -> !JourneyProgress196.has(arena, "dead." + uuid)).count();
   }

   /**
    * Returns true only when the hit broke a crystal: the source must resolve to a participating
    * player, the arena must be in phase 3 and the crystal not already removed.
    */
   public static boolean crystalHit(class_1511 crystal, class_1282 source) {
      class_1297 arena = site(crystal);
      if (arena == null) {
         return false;
      } else {
         class_3222 player = player(source.method_5529(), world(arena));
         if (player != null
            && participant(player, arena)
            && !player.method_7325()
            && JourneyProgress196.number(arena, "phase") == 3
            && !crystal.method_31481()) {
            // The dead marker comes before the discard, so crystals() already drops this crystal
            // when the count is sent in the message just below.
            JourneyProgress196.mark(arena, "dead." + crystal.method_5667());
            crystal.method_31472();
            ACTORS.remove(crystal.method_5667());
            JourneyProgress196.message(owner(arena), "crystal", crystals(arena));
            world(arena)
               .method_43128(
                  null,
                  crystal.method_23317(),
                  crystal.method_23318(),
                  crystal.method_23321(),
                  ModSounds.SLASH3,
                  class_3419.field_15251,
                  1.0F,
                  1.3F
               );
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Resolves who is behind a damage source: a player directly, or a shifter titan's player
    * through its shifter UUID, looked up among online players.
    */
   private static class_3222 player(class_1297 entity, class_3218 level) {
      if (entity instanceof class_3222 sourcePlayer) {
         return sourcePlayer;
      } else {
         return entity instanceof ShifterTitan titan && titan.getShifterUUID() != null
            ? level.method_8503().method_3760().method_14602(titan.getShifterUUID())
            : null;
      }
   }

   /**
    * Damage is refused from spectator attackers and between entities of the same arena; an elder
    * is only open to damage during a run, and then not from players or shifter titans.
    */
   public static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
      class_1297 attacker = source.method_5529();
      if (attacker != null && attacker.method_7325()) {
         return false;
      } else if (friendly(target, attacker)) {
         return false;
      } else {
         if (JourneyProgress196.has(target, "elder")) {
            class_1297 uri = nearest((class_3218)target.method_37908(), target.method_19538(), "uri", 24.0);
            // The elder guard needs a uri site within 24 blocks; with no site in range the elder
            // takes damage like any other target.
            if (uri != null
               && (
                  JourneyProgress196.number(uri, "phase") == 0
                     || JourneyProgress196.number(uri, "phase") >= 4
                     || attacker instanceof class_1657
                     || attacker instanceof ShifterTitan
               )) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Two entities are friendly only when the first has a loaded site and the second resolves to
    * that same site object; a missing side or an unbound first entity is never friendly.
    */
   public static boolean friendly(class_1297 entity, class_1297 other) {
      return entity == null || other == null || site(entity) == null ? false : site(entity) == site(other);
   }

   /**
    * The phase check makes victory run at most once per run, so the reward and the record aren't
    * granted twice even if the tick reaches here again.
    */
   private static void victory(class_1297 arena, class_3222 player) {
      if (JourneyProgress196.number(arena, "phase") < 4) {
         String kind = JourneyProgress196.kind(arena);
         clean(arena);
         JourneyProgress196.set(arena, "phase", 4);
         JourneyProgress196.recordVictory(player, kind);
         JourneyProgress196.message(player, "victory", JourneyProgress196.name(kind));
         JourneyProgress196.reward(player, kind);
      }
   }

   /**
    * The owner is told the reason first and the site is then wiped to idle, owner included.
    */
   private static void fail(class_1297 arena, class_3222 player, String reason) {
      JourneyProgress196.message(player, reason);
      reset(arena);
   }

   /**
    * Per-level driver: it discards stray actors, counts down warm-ups and moves each active site
    * through its waves, boss fight, failure or victory.
    */
   public static void tick(class_3218 level) {
      if (level.method_8510() % 40L == 0L) {
         // discard leftover actors of arenas that are idle or finished
         for (class_1297 actor : List.copyOf(ACTORS.values())) {
            class_1297 anchor = site(actor);
            // Actors are kept while their anchor is still warming up and during any run in phases
            // 1 to 3.
            if (anchor != null && anchor.method_37908() == level && WARMUP.getOrDefault(anchor.method_5667(), 0) == 0 && (JourneyProgress196.number(anchor, "phase") == 0 || JourneyProgress196.number(anchor, "phase") >= 4)) {
               actor.method_31472();
               ACTORS.remove(actor.method_5667());
            }
         }
      }

      // Sites are walked on a copy, since fail or victory inside the loop can alter the
      // registries.
      for (class_1297 arena : List.copyOf(SITES.values())) {
         if (arena.method_37908() == level && !arena.method_31481()) {
            int warmup = WARMUP.getOrDefault(arena.method_5667(), 0);
            if (warmup > 0) {
               WARMUP.put(arena.method_5667(), warmup - 1);
            } else {
               int phase = JourneyProgress196.number(arena, "phase");
               if (phase >= 1 && phase <= 3) {
                  class_3222 player = owner(arena);
                  // An owner who is offline, dead or more than 128 blocks away only builds up
                  // absence, checked every 20 ticks.
                  if (!participant(player, arena)) {
                     if (level.method_8510() % 20L == 0L) {
                        int absence = JourneyProgress196.number(arena, "absence") + 20;
                        JourneyProgress196.set(arena, "absence", absence);
                        // The run fails after 2400 absent ticks (two minutes at 20 ticks a
                        // second), or at once when the owner is online but dead.
                        if (absence >= 2400 || player != null && !player.method_5805()) {
                           fail(arena, player, "failed");
                        }
                     }
                  } else {
                     // While the owner is present, absence is reset and elapsed grows by 20 every
                     // 20 ticks, so it counts the ticks spent in this phase.
                     if (level.method_8510() % 20L == 0L) {
                        JourneyProgress196.set(arena, "absence", 0);
                        JourneyProgress196.set(arena, "elapsed", JourneyProgress196.number(arena, "elapsed") + 20);
                     }

                     // Combat steps only run while the chunks around the site are loaded, and
                     // timers keep running even while they are skipped.
                     if (loadedArena(arena)) {
                        if (JourneyProgress196.kind(arena).equals("uri")) {
                           // Spawn is false here, so an elder that is lost mid-run ends the run
                           // and isn't replaced.
                           class_1309 elder = elderEntity(arena, false);
                           if (elder == null || defeated(elder)) {
                              fail(arena, player, "refuge_lost");
                              continue;
                           }
                        }

                        // Every 10 ticks each living wave mob is set to target the owner's vehicle
                        // when it is a living entity, and the owner otherwise; guards are left
                        // alone.
                        if (level.method_8510() % 10L == 0L) {
                           for (UUID uuid : ids(arena, "mobs")) {
                              class_1297 member = actor(arena, uuid);
                              if (member instanceof class_1308 mob && !defeated(member) && !(member instanceof JourneyColossal196)) {
                                 mob.method_5980(player.method_5854() instanceof class_1309 attacker ? attacker : player);
                              }
                           }
                        }

                        if (phase <= 2) {
                           List<UUID> list = ids(arena, "mobs");
                           // The next step comes only when the mob list is non-empty and every
                           // entry is dead, so an empty list can only end through the timeout.
                           if (!list.isEmpty() && list.stream().allMatch(uuid2 -> dead(arena, uuid2))) {
                              // The wave tag decides what comes next, with the phase as fallback
                              // when it is missing; after wave 5 comes the boss.
                              int lastWave = JourneyProgress196.number(arena, "wave");
                              if (lastWave < 1) {
                                 lastWave = phase;
                              }

                              clean(arena);
                              if (lastWave < 5) {
                                 if (!wave(arena, lastWave + 1)) {
                                    fail(arena, player, "no_room");
                                 }
                              } else if (!boss(arena)) {
                                 fail(arena, player, "no_room");
                              }
                           } else if (JourneyProgress196.number(arena, "elapsed") > 14400) {
                              fail(arena, player, "retry");
                           }
                        } else {
                           UUID uuid = JourneyProgress196.uuid(arena, "boss");
                           class_1297 bossEntity = uuid == null ? null : actor(arena, uuid);
                           // Once the boss is dead, boss_down is stored, so victory no longer
                           // depends on the boss still being found.
                           if (uuid != null && dead(arena, uuid)) {
                              JourneyProgress196.set(arena, "boss_down", 1);
                           }

                           if (JourneyProgress196.number(arena, "boss_down") == 1) {
                              // A warhammer victory also needs every crystal broken, and the owner
                              // is reminded every 100 ticks until it is.
                              if (!JourneyProgress196.kind(arena).equals("warhammer") || crystals(arena) == 0) {
                                 victory(arena, player);
                              } else if (level.method_8510() % 100L == 0L) {
                                 JourneyProgress196.message(player, "break_crystals", crystals(arena));
                              }
                           } else if (bossEntity != null && !bossEntity.method_31481()) {
                              if (bossEntity instanceof FounderEntity entity) {
                                 // The boss is leashed to within 105 blocks of the site, since
                                 // 11025 is 105 squared; past that the run fails.
                                 if (entity.method_19538().method_1025(arena.method_19538()) > 11025.0) {
                                    fail(arena, player, "retry");
                                    continue;
                                 }

                                 class_1297 focus = player.method_5854() instanceof class_1309 attacker ? attacker : player;
                                 class_243 toTarget = focus.method_19538().method_1020(entity.method_19538());
                                 double hypot = Math.hypot(toTarget.field_1352, toTarget.field_1350);
                                 // The yaw follows the game's convention: a focus straight along
                                 // +z gives atan2(0, +) = 0 degrees, and one along +x gives -90.
                                 float yaw = (float)Math.toDegrees(Math.atan2(-toTarget.field_1352, toTarget.field_1350));
                                 entity.method_36456(yaw);
                                 entity.field_6283 = yaw;
                                 // The boss stands still while it isn't operational, while it is
                                 // attacking, or while it is within 18 blocks (skeletal) or 8
                                 // blocks (otherwise) of its focus.
                                 if (!entity.operational() || entity.isTitanAttacking() || !(hypot > (entity.skeletal() ? 18 : 8))) {
                                    entity.method_18799(class_243.field_1353);
                                 } else {
                                    // The push is the flat unit direction to the focus times 0.18
                                    // or 0.24, with gravity added by hand: 0.08 less vertical
                                    // speed per tick while airborne, capped at -1.
                                    class_243 push = new class_243(
                                       toTarget.field_1352 / Math.max(0.01, hypot) * (entity.skeletal() ? 0.18 : 0.24),
                                       entity.method_24828() ? 0.0 : Math.max(-1.0, entity.method_18798().field_1351 - 0.08),
                                       toTarget.field_1350 / Math.max(0.01, hypot) * (entity.skeletal() ? 0.18 : 0.24)
                                    );
                                    // The boss is only moved when the position one push ahead is
                                    // in a loaded chunk, so it never walks into unloaded terrain.
                                    if (FounderCombat187.loaded(level, entity.method_19538().method_1019(push))) {
                                       entity.method_18799(push);
                                       entity.method_5784(class_1313.field_6308, push);
                                    }
                                 }

                                 // The boss attacks every 40 ticks while its focus is within 28
                                 // blocks (skeletal) or 16 blocks (otherwise).
                                 if (hypot < (entity.skeletal() ? 28 : 16) && level.method_8510() % 40L == 0L) {
                                    entity.triggerAttack();
                                 }

                                 // Warhammer upkeep runs every 20 ticks: weapon choice, crystal
                                 // beams, healing and a status message every 100 ticks.
                                 if (entity instanceof FoundingWarhammer195 warhammer && level.method_8510() % 20L == 0L) {
                                    int remaining = crystals(arena);
                                    // Example: at elapsed 480 with 3 crystals left, (3 + 3 - 3) %
                                    // 3 = 0; one crystal broken gives 1. The +3 keeps the sum
                                    // non-negative, since at most 3 crystals remain.
                                    int elapsed = JourneyProgress196.number(arena, "elapsed");
                                    // weapon rotates over time, shifted by each broken crystal
                                    int weapon = (elapsed / 160 + 3 - remaining) % 3;
                                    if (!entity.isTitanAttacking()) {
                                       warhammer.setWeaponIndex(weapon);
                                    }

                                    // Beams are re-aimed at the boss's current block position plus
                                    // 8, so they follow it as it moves.
                                    for (UUID id : ids(arena, "crystals")) {
                                       if (actor(arena, id) instanceof class_1511 crystal && !crystal.method_31481()) {
                                          crystal.method_6837(entity.method_24515().method_10086(8));
                                       }
                                    }

                                    // Each remaining crystal heals the boss by 4 every 20 ticks,
                                    // capped at its max health: 12 with all three standing.
                                    if (remaining > 0) {
                                       warhammer.method_6033(Math.min(warhammer.method_6063(), warhammer.method_6032() + remaining * 4));
                                    }

                                    if (level.method_8510() % 100L == 0L) {
                                       JourneyProgress196.message(
                                          player,
                                          "forge_status",
                                          remaining,
                                          class_2561.method_43471("weapon.calnonor.founding_warhammer." + warhammer.weapon().id)
                                       );
                                    }
                                 }
                              }
                           } else if (JourneyProgress196.number(arena, "elapsed") > 1200) {
                              fail(arena, player, "retry");
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   private JourneyArena196() {
   }
}
