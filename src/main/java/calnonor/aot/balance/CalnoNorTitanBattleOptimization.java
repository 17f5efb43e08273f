/*
 * Keeps, per server world, an insertion-ordered registry of titan combatants and uses it to drive
 * battle AI and target search cheaply. Fabric entity load and unload listeners add and remove
 * entries, and they are registered lazily on the first tickWorld or findTarget call. A one-time
 * seeding pass per world picks up combatants that were already loaded before those listeners
 * existed. tickWorld runs on every fifth world tick and passes only eligible ShifterTitan mobs
 * near some player to CalnoNorTitanBattleAi.tick, while findTarget scores nearby players and
 * tracked combatants around one mob. Collected, removed or relocated entries are pruned lazily
 * whenever the registry is walked.
 */
package calnonor.aot.balance;

import daot.ShifterTitan;
import daot.TitanEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorFoundingTitanEntity;

public final class CalnoNorTitanBattleOptimization {

    /**
     * Weak keys let an unloaded world's bucket be dropped, and weak values let entities be
     * collected even if an unload event is missed. LinkedHashMap keeps load order, so iteration
     * and tie-breaking follow the order in which entities were tracked.
     */
    private static final Map<class_3218, LinkedHashMap<UUID, WeakReference<class_1297>>> TRACKED_COMBATANTS =
        new WeakHashMap<>();
    /**
     * Worlds whose already-loaded entities have been scanned once; see ensureWorldSeeded.
     */
    private static final Set<class_3218> SEEDED_WORLDS = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Set once and never reset, so the listeners are registered a single time for the life of the
     * class.
     */
    private static boolean hooksInstalled;
    private CalnoNorTitanBattleOptimization() {
    }

    private static void ensureHooksInstalled() {
        if (hooksInstalled) {
            return;
        }
        // Both listeners are registered before any world is seeded, so an entity that loads after
        // the seeding scan is still caught by the load event.
        ServerEntityEvents.ENTITY_LOAD.register(CalnoNorTitanBattleOptimization::onEntityLoad);
        ServerEntityEvents.ENTITY_UNLOAD.register(CalnoNorTitanBattleOptimization::onEntityUnload);
        hooksInstalled = true;
    }

    private static LinkedHashMap<UUID, WeakReference<class_1297>> tracker(class_3218 world) {
        // Creates an empty bucket on first use, so callers never get null; onEntityUnload uses get
        // instead, so an unload never creates a bucket.
        return TRACKED_COMBATANTS.computeIfAbsent(world, key -> new LinkedHashMap<>());
    }

    private static boolean isCombatant(class_1297 entity) {
        // Either a class_1308 that also implements ShifterTitan, or any TitanEntity. Only the
        // first kind is ever AI-ticked in tickWorld, while the second can only appear as a target
        // in findTarget.
        return entity instanceof class_1308 && entity instanceof ShifterTitan
            || (Object) entity instanceof TitanEntity;
    }

    private static void track(class_1297 entity, class_3218 world) {
        if (entity == null || world == null || !isCombatant(entity)) {
            return;
        }
        UUID uuid = entity.method_5667();
        if (uuid != null) {
            // Keyed by UUID, so reloading the same entity replaces its old reference instead of
            // adding a duplicate.
            tracker(world).put(uuid, new WeakReference<>(entity));
        }
    }

    private static void onEntityLoad(class_1297 entity, class_3218 world) {
        track(entity, world);
    }

    private static void onEntityUnload(class_1297 entity, class_3218 world) {
        if (entity == null || world == null) {
            return;
        }

        // Non-combatants are not filtered here; removing a UUID that was never tracked does
        // nothing.
        UUID uuid = entity.method_5667();
        if (uuid == null) {
            return;
        }
        LinkedHashMap<UUID, WeakReference<class_1297>> bucket = TRACKED_COMBATANTS.get(world);
        if (bucket != null) {
            bucket.remove(uuid);
        }
    }

    private static void ensureWorldSeeded(class_3218 world) {
        if (SEEDED_WORLDS.contains(world)) {
            return;
        }
        // Called first so the world gets a bucket even when the scan finds no combatant.
        tracker(world);
        Iterable<class_1297> entities = world.method_27909();
        if (entities != null) {
            // Catches combatants loaded before the load listener was registered, which that event
            // never reported.
            for (class_1297 entity : entities) {
                track(entity, world);
            }
        }
        // Marked only after the scan, so the scan runs once per world object.
        SEEDED_WORLDS.add(world);
    }

    /**
     * Returns a copy of the live combatants, so an AI tick can fire load or unload events that
     * change the map without disturbing the caller's loop.
     */
    private static List<class_1297> snapshot(class_3218 world) {
        LinkedHashMap<UUID, WeakReference<class_1297>> map = tracker(world);
        List<class_1297> entities = new ArrayList<>(map.size());
        Iterator<Map.Entry<UUID, WeakReference<class_1297>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            class_1297 entity = iterator.next().getValue().get();
            // Entries whose entity was collected, is removed, or now belongs to another world are
            // deleted through the iterator, which is the only way to remove during iteration
            // without a ConcurrentModificationException.
            if (entity == null || entity.method_31481() || entity.method_37908() != world) {
                iterator.remove();
                continue;
            }
            entities.add(entity);
        }
        return entities;
    }

    public static void tickWorld(class_3218 world) {
        if (world == null || world.field_9236) {
            return;
        }
        // Throttles the whole pass to world times that are multiples of 5, such as 0, 5 and 10.
        if ((world.method_8510() % 5L) != 0L) {
            return;
        }

        List<class_3222> players = world.method_18456();
        // With no players, nothing is installed or seeded and no mob is ticked.
        if (players == null || players.isEmpty()) {
            return;
        }

        ensureHooksInstalled();
        ensureWorldSeeded(world);
        // One box per player, grown by 96 blocks horizontally and 64 vertically; a mob is ticked
        // only if its own bounding box intersects at least one of these boxes.
        List<class_238> searchBoxes = new ArrayList<>(players.size());
        for (class_3222 player : players) {
            if (player == null) {
                continue;
            }
            searchBoxes.add(player.method_5829().method_1009(96.0, 64.0, 96.0));
        }
        if (searchBoxes.isEmpty()) {
            return;
        }
        for (class_1297 entity : snapshot(world)) {
            // Tracked TitanEntity instances that are not ShifterTitan mobs fall through here and
            // get no AI tick.
            if (entity instanceof class_1308 mob && entity instanceof ShifterTitan titan && isAiEligible(mob)) {
                class_238 box = mob.method_5829();
                boolean playerNearby = false;
                for (class_238 searchBox : searchBoxes) {
                    if (box.method_994(searchBox)) {
                        playerNearby = true;
                        break;
                    }
                }
                if (!playerNearby) {
                    continue;
                }
                CalnoNorTitanBattleAi.tick(world, mob, titan);
            }
        }
    }

    /**
     * A null tag set counts as eligible. The raid and colossal-summon tags always exclude the mob,
     * while the refly tag excludes only CalnoNorFoundingTitanEntity.
     */
    private static boolean isAiEligible(class_1308 mob) {
        Set<String> tags = mob.method_5752();
        if (tags == null) {
            return true;
        }
        if (tags.contains("calnonor_raid_entity")) {
            return false;
        }
        if (tags.contains("calnonor_founding_colossal_summon")) {
            return false;
        }
        // A mob carrying none of the three tags stays eligible, and so does a mob that is not a
        // CalnoNorFoundingTitanEntity but carries only the refly tag.
        return !(mob instanceof CalnoNorFoundingTitanEntity)
            || !tags.contains("calnonor_refly_founding_titan");
    }

    /**
     * Returns the valid target with the lowest score near the mob, searching nearby players and the
     * tracked combatants of the world.
     */
    public static class_1309 findTarget(class_3218 world, class_1308 mob) {
        if (world == null || mob == null) {
            return null;
        }
        ensureHooksInstalled();
        ensureWorldSeeded(world);
        // The search box grows the mob's bounding box by 72 blocks horizontally and 44 vertically,
        // which is smaller than the 96 by 64 player boxes that gate the AI tick.
        class_238 searchBox = mob.method_5829().method_1009(72.0, 44.0, 72.0);
        class_1309 best = null;
        // Starting at positive infinity means any finite score wins; if no candidate qualifies,
        // null is returned.
        double bestScore = Double.POSITIVE_INFINITY;

        List<class_3222> players = world.method_18456();
        if (players != null) {
            for (class_3222 player : players) {
                if (player == null || !player.method_5829().method_994(searchBox)) {
                    continue;
                }
                if (!CalnoNorTitanBattleAi.isValidTarget(mob, player)) {
                    continue;
                }
                double score = CalnoNorTitanBattleAi.targetScore(mob, player);
                // Strict less-than keeps the first of several equal scores, and players are
                // scanned before tracked combatants, so a player wins a tie.
                if (score < bestScore) {
                    best = player;
                    bestScore = score;
                }
            }
        }

        // Walks the live map rather than a snapshot and prunes stale entries by the same rule as
        // snapshot.
        Iterator<Map.Entry<UUID, WeakReference<class_1297>>> iterator = tracker(world).entrySet().iterator();
        while (iterator.hasNext()) {
            class_1297 entity = iterator.next().getValue().get();
            if (entity == null || entity.method_31481() || entity.method_37908() != world) {
                iterator.remove();
                continue;
            }
            // Only class_1309 instances can be returned; other tracked entries are skipped but
            // kept.
            if (!(entity instanceof class_1309 living) || !living.method_5829().method_994(searchBox)) {
                continue;
            }
            if (!CalnoNorTitanBattleAi.isValidTarget(mob, living)) {
                continue;
            }
            double score = CalnoNorTitanBattleAi.targetScore(mob, living);
            if (score < bestScore) {
                best = living;
                bestScore = score;
            }
        }
        return best;
    }
}
