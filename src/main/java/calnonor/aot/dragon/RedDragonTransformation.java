/*
 * Turns a player into the Red Dragon in two steps. handle checks eligibility, level and state,
 * runs the supplied attack-titan effect and records a pending transformation keyed by the player's
 * UUID. tick, given the server, completes each entry once its world time arrives, or drops the
 * entry if the player no longer qualifies. spawn creates the dragon, binds it to the player,
 * mounts the player on it and notifies nearby clients. PENDING is shared static state that forget
 * empties for one player and clear empties entirely, while summon places an unbound dragon for a
 * command source.
 */
package calnonor.aot.dragon;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import daot.ModSounds;
import daot.ShifterTitan;
import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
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

public final class RedDragonTransformation {
    private RedDragonTransformation() {
    }

    /**
     * Holds the world where the transformation began and the value of its time at which the dragon
     * should appear.
     */
    private record Pending(class_3218 world, long completeAt) {
    }

    /**
     * Holds at most one pending transformation per player, because handle refuses a UUID already
     * present.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    /**
     * Returns false only when the player already rides a ShifterTitan; every other outcome,
     * refusals included, returns true.
     */
    public static boolean handle(class_3222 player, class_3218 world, Runnable emulateAttackTitan) {
        if (player.method_5854() instanceof ShifterTitan) return false;
        if (!CalnoNorTitanEligibility.requireEligible(player) || AttackCrystalCocoonAbility.blockTransformationIfNeeded(player)) return true;
        if (!ProgressionAccess1980.dragon(player) || !player.method_5805() || player.method_7325() || player.method_5854() != null) return true;
        // The locked message receives the number 12 and the player's current level as its
        // arguments.
        if (!CalnoNorTitanProgression.meetsLevel(player, "red_dragon")) {
            player.method_7353(class_2561.method_43469(
                    "message.calnonor.titan.level_locked",
                    12,
                    CalnoNorPlayerProgression.getLevel(player)), true);
            return true;
        }
        // A second request during the wait is ignored, so neither the effect nor the timer
        // restarts.
        if (PENDING.containsKey(player.method_5667())) return true;
        CalnoNorTitanLoadout.ensureInitialized(player, "red_dragon");
        CalnoNorTitanMenuServer.syncLoadout(player, "red_dragon");
        emulateAttackTitan.run();
        // The completion time is the world's current time plus 40, so a transformation started at
        // 1000 spawns on the first tick call at or after 1040.
        PENDING.put(player.method_5667(), new Pending(world, world.method_8510() + 40));
        return true;
    }

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Pending>> iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Pending> entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            Pending pending = entry.getValue();
            // Rechecks that the player is present, is in the same world, is in a valid state,
            // still has dragon access, can still hold a titan and still has a dragon selected. Any
            // failure cancels the entry without spawning.
            if (player == null || player.method_51469() != pending.world || !player.method_5805()
                    || player.method_7325() || player.method_5854() != null || !ProgressionAccess1980.dragon(player)
                    || !CalnoNorTitanEligibility.canHoldTitan(player)
                    || !RedDragonCatalog.dragon(CalnoNorTitanSelection.getSelected(player))) {
                iterator.remove();
                continue;
            }
            if (pending.world.method_8510() < pending.completeAt) continue;
            // The entry is removed before spawn, so a failed spawn is not retried.
            iterator.remove();
            spawn(player, pending.world);
        }
    }

    private static void spawn(class_3222 player, class_3218 world) {
        RedDragonEntity dragon = RedDragonEntities.DRAGON.method_5883(world);
        // Neither this return nor the failed add below leaves a dragon in the world.
        if (dragon == null) return;
        dragon.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0F);
        dragon.method_5847(player.method_36454());
        // Sets 80 transformation ticks, and the shifter UUID ties the dragon to this player.
        dragon.setTransformationTicks(80);
        dragon.setShifterUUID(player.method_5667());
        dragon.method_5971();
        if (!world.method_8649(dragon)) return;

        ModNetworking.spawnShiftLightning(world, player.method_23317(), player.method_23318(), player.method_23321());
        dragon.method_6033(dragon.method_6063());
        dragon.spawnHitboxes();
        dragon.onPlayerShift(player);
        // If the player is not already on the dragon and mounting fails, the new dragon is
        // removed, so no unridden transformed dragon remains.
        if (player.method_5854() != dragon && !player.method_5873(dragon, true)) {
            dragon.method_31472();
            return;
        }
        world.method_43128(null, dragon.method_23317(), dragon.method_23318(), dragon.method_23321(),
                ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 3.0F, 0.65F);

        // A set merges the tracking players with the shifter, who may already be among them, so
        // each recipient gets the spawn payload once.
        HashSet<class_3222> recipients = new HashSet<>(PlayerLookup.tracking(world, dragon.method_24515()));
        recipients.add(player);
        var payload = new TitanSpawnPayload(dragon.method_23317(), dragon.method_23318(), dragon.method_23321(),
                dragon.method_5628(), 2);
        for (class_3222 recipient : recipients) ServerPlayNetworking.send(recipient, payload);
        CalnoNorTitanMenuServer.syncLoginState(player);
    }

    /**
     * Unlike spawn, this sets no shifter UUID or transformation ticks and does no mounting. It
     * returns 0 when creating or adding the dragon fails and 1 on success, and method_9207 may
     * throw CommandSyntaxException.
     */
    public static int summon(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_3218 world = source.method_9225();
        RedDragonEntity dragon = RedDragonEntities.DRAGON.method_5883(world);
        if (dragon == null) return 0;
        dragon.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0F);
        dragon.method_5971();
        if (!world.method_8649(dragon)) return 0;
        dragon.method_6033(dragon.method_6063());
        dragon.spawnHitboxes();
        source.method_9226(() -> class_2561.method_43471("message.calnonor.red_dragon.summoned"), true);
        return 1;
    }

    /**
     * Cancels one player's pending transformation.
     */
    public static void forget(UUID uuid) {
        PENDING.remove(uuid);
    }

    public static void clear() {
        PENDING.clear();
    }
}
