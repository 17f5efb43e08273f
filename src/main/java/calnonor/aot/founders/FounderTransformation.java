/*
 * Delays a Founder transformation. handle checks the selected Founder, eligibility, progression
 * and level, runs the upstream transformer and queues a 40-tick countdown keyed by player UUID.
 * tick rechecks each entry on every call, dropping those whose player left, changed world, died,
 * is riding something or lost access, and spawns the Founder once the countdown ends. spawn
 * creates and places the entity, adds hitboxes and, for a shift, mounts the player and plays
 * effects.
 */
package calnonor.aot.founders;

import daot.ModSounds;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression1980.ProgressionAccess1980;
import calnonor.aot.skill.AttackCrystalCocoonAbility;
import calnonor.aot.skill.CalnoNorTitanLoadout;

/**
 * Founder transformation runtime. A pending server countdown spawns the Founder entity
 * once it completes and the player still qualifies.
 */
public final class FounderTransformation {
    /**
     * complete is an absolute tick of world's clock.
     */
    private record Pending(class_3218 world, long complete, String id) {}
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    private FounderTransformation() {}

    /**
     * Returns false to let the caller's own handling run (riding a ShifterTitan, or no valid
     * Founder selected), and true whenever the request is handled here, even if refused.
     */
    public static boolean handle(class_3222 player, class_3218 world, Runnable upstreamTransformer) {
        if (player.method_5854() instanceof ShifterTitan) return false;
        String id = CalnoNorTitanSelection.getSelected(player);
        if (!FounderCatalog.valid(id)) return false;
        if (!CalnoNorTitanEligibility.requireEligible(player)) return true;
        if (AttackCrystalCocoonAbility.blockTransformationIfNeeded(player)
                || !ProgressionAccess1980.founder(player, id)
                || !player.method_5805() || player.method_7325() || player.method_5854() != null) return true;
        if (!CalnoNorTitanProgression.meetsLevel(player, id)) {
            player.method_7353(class_2561.method_43469("message.calnonor.titan.level_locked",
                FounderCatalog.profile(id).level(), CalnoNorPlayerProgression.getLevel(player)), true);
            return true;
        }
        // A second request while one is pending is swallowed.
        if (PENDING.containsKey(player.method_5667())) return true;
        // Loadout is prepared and synced before the upstream transformer runs and the countdown is
        // queued.
        CalnoNorTitanLoadout.ensureInitialized(player, id);
        CalnoNorTitanMenuServer.syncLoadout(player, id);
        upstreamTransformer.run();
        PENDING.put(player.method_5667(), new Pending(world, world.method_8510() + 40L, id));
        return true;
    }

    public static void tick(MinecraftServer server) {
        // Entries are removed through the iterator so the map can change mid-loop; changing
        // selection mid-countdown, for instance, cancels it.
        Iterator<Map.Entry<UUID, Pending>> iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            Pending pending = entry.getValue();
            if (player == null || player.method_51469() != pending.world || !player.method_5805()
                    || player.method_7325() || player.method_5854() != null
                    || !ProgressionAccess1980.founder(player, pending.id)
                    || !CalnoNorTitanEligibility.canHoldTitan(player)
                    || !pending.id.equals(CalnoNorTitanSelection.getSelected(player))
                    || !CalnoNorTitanProgression.meetsLevel(player, pending.id)) {
                iterator.remove(); continue;
            }
            if (pending.world.method_8510() >= pending.complete) {
                // The entry is removed before spawning, so a failed spawn is not retried.
                iterator.remove();
                spawn(player, pending.world, pending.id, true);
            }
        }
    }

    /** Spawns the selected Founder entity; with markShifter the player becomes its shifter and rides it. */
    public static FounderEntity spawn(class_3222 player, class_3218 world, String id, boolean markShifter) {
        if (!FounderCatalog.valid(id)) return null;
        FounderEntity entity = (FounderEntity) FounderEntities.type(id).method_5883(world);
        if (entity == null) return null;
        // Placed at the player's position and yaw with zero pitch.
        entity.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0);
        entity.method_5847(player.method_36454());
        entity.method_5971();
        // Shifter ownership and an 80-tick transformation counter are set before the entity joins
        // the world.
        if (markShifter) { entity.setShifterUUID(player.method_5667()); entity.setTransformationTicks(80); }
        if (!world.method_8649(entity)) return null;
        // Health is set to full only after the world accepts the entity.
        entity.method_6033(entity.method_6063());
        // Hitboxes are spawned only after the body itself has joined the world.
        entity.spawnHitboxes();
        if (!markShifter) return entity;
        entity.onPlayerShift(player);
        // If mounting fails, the new Founder is discarded and null returned.
        if (player.method_5854() != entity && !player.method_5873(entity, true)) {
            entity.method_31472(); return null;
        }
        // Lightning, roar and login-state sync happen only after a successful mount.
        ModNetworking.spawnShiftLightning(world, entity.method_23317(), entity.method_23318(), entity.method_23321());
        world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
            ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 3.0f, 0.7f);
        CalnoNorTitanMenuServer.syncLoginState(player);
        return entity;
    }

    /**
     * Cancels a pending countdown without spawning.
     */
    public static void forget(UUID player) { PENDING.remove(player); }
    public static void clear() { PENDING.clear(); }
}
