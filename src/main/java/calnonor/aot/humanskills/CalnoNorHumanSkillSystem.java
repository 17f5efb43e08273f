/*
 * Handles the three human skill requests from clients: a loadout sync, a slot press and an equip.
 * A press passes through checks for slot range, an empty slot, human form, unlock and cooldown. It
 * is then sent by skill id to a move method, and cooldown and a resync follow only when that
 * method returns true. ODM moves find their target before they spend gas, then set the player's
 * velocity. Strikes that land later are queued in the shared PENDING list with an absolute world
 * tick. The end-of-tick handler ticks each player's skill state and the family abilities, then
 * runs each queued strike that is due.
 */
package calnonor.aot.humanskills;

import daot.ODMGearItem;
import daot.ThunderSpearEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.family.FamilyAbilities;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.team.TeamCombat;

/**
 * Runs the human skills: the slot presses sent by the client, the loadout changes from the skills
 * screen, the ODM moves and the effect timers. Moves that need ODM gear spend its gas; a move whose
 * strike comes later is kept until its tick.
 */
public final class CalnoNorHumanSkillSystem {
    /**
     * due is an absolute world time from method_8510, not a delay. player is kept so tick can drop
     * the entry once that player is removed.
     */
    private record Pending(class_3222 player, long due, Runnable strike) {}
    /**
     * Filled by later and drained by tick. Strikes due on the same tick run in the order they were
     * queued.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private CalnoNorHumanSkillSystem() {}

    /**
     * Wires the sync, use and equip receivers, a sync on join so the client has its loadout before
     * any press, and the end-of-tick handler.
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.RequestSync.TYPE, (payload, context) -> sync(context.player()));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.UseSlot.TYPE, (payload, context) -> useSlot(context.player(), payload.slot()));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.Equip.TYPE, (payload, context) -> equip(context.player(), payload.slot(), payload.skill()));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sync(handler.field_14140));
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorHumanSkillSystem::tick);
    }

    /**
     * Null, dead or removed players are refused by every entry point that calls this.
     */
    public static boolean validHumanSkillPlayer(class_3222 player) {
        return player != null && player.method_5805() && !player.method_31481();
    }

    /** Puts an unlocked skill (or nothing, for "") in the slot and sends the new loadout. */
    public static boolean equip(class_3222 player, int slot, String skill) {
        // An out-of-range slot or an invalid player fails silently, with no message to the player.
        if (!validHumanSkillPlayer(player) || slot < 0 || slot >= CalnoNorHumanSkillState.SLOTS) return false;
        // An empty id clears the slot without the unlock check; any other id must be unlocked.
        if (!skill.isEmpty() && !CalnoNorHumanSkillState.isUnlocked(player, skill)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.locked"), true);
            return false;
        }
        CalnoNorHumanSkillState.setSlot(player, slot, skill);
        sync(player);
        return true;
    }

    /**
     * Check order matters: an empty slot and a locked skill show a message, but a non-human player
     * is refused silently. Cooldown is checked last, so a locked skill never reports a cooldown.
     */
    public static boolean useSlot(class_3222 player, int slot) {
        if (!validHumanSkillPlayer(player) || slot < 0 || slot >= CalnoNorHumanSkillState.SLOTS) return false;
        String id = CalnoNorHumanSkillState.getSlot(player, slot);
        CalnoNorHumanSkillCatalog.Skill skill = CalnoNorHumanSkillCatalog.skill(id);
        if (skill == null) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.empty"), true);
            return false;
        }
        // Inside a titan body the player is not human; FamilySkillGate1987Mixin lets titan skills through here.
        if (!CalnoNorProgressionCombat.isHuman(player)) return false;
        if (!CalnoNorHumanSkillState.isUnlocked(player, id)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.locked"), true);
            return false;
        }
        int left = CalnoNorHumanSkillState.cooldownLeft(player, id);
        if (left > 0) {
            // Rounds remaining ticks up to whole seconds: 21 ticks gives 40/20 = 2, 20 ticks gives
            // 39/20 = 1.
            player.method_7353(class_2561.method_43469("message.calnonor.human_skill.cooldown", (left + 19) / 20), true);
            return false;
        }
        // Each branch returns whether the move actually happened; any id not listed goes to
        // FamilyAbilities.use together with the slot.
        boolean used = switch (id) {
            case "nape_cut" -> beginNapeCut(player, skill);
            case "tendon_cut" -> beginTendonCut(player, skill);
            case "extermination_spin" -> beginExterminationSpin(player, skill);
            case "multi_nape_cut" -> beginMultiNapeCut(player, skill);
            case "ackerman_spin" -> beginAckermanSpin(player, skill);
            case "lightning_dash" -> beginLightningDash(player, skill);
            case "escape" -> escape(player, skill);
            case "blind_slash" -> blindSlash(player, skill);
            case "rescue_line" -> rescueLine(player);
            case "thunder_spear_barrage" -> barrage(player);
            case "hatred_of_titans" -> CalnoNorFamilySkillSystem.activateHatred(player);
            case "absolute_order" -> CalnoNorFamilySkillSystem.activateAbsoluteOrder(player);
            case "founder_roar" -> CalnoNorFamilySkillSystem.activateFounderRoar(player);
            default -> FamilyAbilities.use(player, id, slot);
        };
        // Cooldown starts at the press, even for moves whose strike lands ticks later. Failed
        // attempts such as no gas or no target cost no cooldown.
        if (used) {
            CalnoNorHumanSkillState.startCooldown(player, id, skill.cooldownTicks());
            sync(player);
        }
        return used;
    }

    /** The ODM gear the player wears or holds, or the empty stack. */
    public static class_1799 equippedOdmGear(class_3222 player) {
        // Scans inventory slots in index order and returns the first stack holding ODMGearItem;
        // the gas checks and gas use act on this returned stack.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_7909() instanceof ODMGearItem) return stack;
        }
        return class_1799.field_8037;
    }

    /**
     * Checks gas, then looks for the nearest titan within 24. Gas is spent only once a target
     * exists, so a miss costs nothing.
     */
    private static boolean beginNapeCut(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 gear = equippedOdmGear(player);
        if (!ODMGearItem.hasGas(gear, player)) return noGas(player);
        class_1309 target = nearestTitan(player, 24.0D);
        if (target == null) return noTarget(player);
        // Even after hasGas passes, a failed consumeGas still reports no gas and leaves the move
        // unused.
        if (!ODMGearItem.consumeGas(gear, skill.gas(), player)) return noGas(player);
        // Dashes along the player-to-target offset, normalized by dash and scaled to speed 1.4.
        dash(player, target.method_19538().method_1020(player.method_19538()), 1.4D);
        fx(player, 0, "nape_cut_begin");
        // The target is captured at the press; strike re-checks that it is alive 6 ticks later.
        later(player, 6, () -> { strike(player, target, skill.shifterDamage()); fx(player, 5, "nape_cut"); });
        return true;
    }

    private static boolean beginTendonCut(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 gear = equippedOdmGear(player);
        if (!ODMGearItem.hasGas(gear, player)) return noGas(player);
        class_1309 target = nearestTitan(player, 20.0D);
        if (target == null) return noTarget(player);
        if (!ODMGearItem.consumeGas(gear, skill.gas(), player)) return noGas(player);
        dash(player, target.method_19538().method_1020(player.method_19538()), 1.2D);
        fx(player, 0, "tendon_cut_begin");
        later(player, 5, () -> {
            strike(player, target, skill.shifterDamage());
            // 100 ticks of the effect at amplifier 3, that is level IV, applied together with the
            // delayed strike.
            target.method_6092(new class_1293(class_1294.field_5909, 100, 3));
            fx(player, 5, "tendon_cut");
        });
        return true;
    }

    private static boolean beginExterminationSpin(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 gear = equippedOdmGear(player);
        if (!ODMGearItem.hasGas(gear, player)) return noGas(player);
        // Every titan within 6 blocks is struck at once, with no queued delay.
        List<class_1309> targets = titans(player, 6.0D);
        if (targets.isEmpty()) return noTarget(player);
        if (!ODMGearItem.consumeGas(gear, skill.gas(), player)) return noGas(player);
        fx(player, 0, "extermination_spin");
        for (class_1309 target : targets) strike(player, target, skill.shifterDamage());
        return true;
    }

    private static boolean beginMultiNapeCut(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 gear = equippedOdmGear(player);
        if (!ODMGearItem.hasGas(gear, player)) return noGas(player);
        List<class_1309> targets = titans(player, 16.0D);
        if (targets.isEmpty()) return noTarget(player);
        if (!ODMGearItem.consumeGas(gear, skill.gas(), player)) return noGas(player);
        fx(player, 0, "multi_nape_cut");
        // Up to three titans, the nearest first, one cut every 4 ticks.
        for (int i = 0; i < targets.size() && i < 3; i++) {
            class_1309 target = targets.get(i);
            // Delays come to 4, 8 and 12 ticks for the first, second and third target; each lambda
            // keeps its own target.
            later(player, 4 * (i + 1), () -> strike(player, target, skill.shifterDamage()));
        }
        return true;
    }

    /**
     * Same shape as the extermination spin, but with an 8-block range.
     */
    private static boolean beginAckermanSpin(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 gear = equippedOdmGear(player);
        if (!ODMGearItem.hasGas(gear, player)) return noGas(player);
        List<class_1309> targets = titans(player, 8.0D);
        if (targets.isEmpty()) return noTarget(player);
        if (!ODMGearItem.consumeGas(gear, skill.gas(), player)) return noGas(player);
        fx(player, 0, "ackerman_spin");
        for (class_1309 target : targets) strike(player, target, skill.shifterDamage());
        return true;
    }

    /**
     * Needs no target at the press, so gas is spent even if nothing is hit. The titan is searched
     * 4 ticks later, within 6 blocks of where the dash has taken the player.
     */
    private static boolean beginLightningDash(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 gear = equippedOdmGear(player);
        if (!ODMGearItem.hasGas(gear, player)) return noGas(player);
        if (!ODMGearItem.consumeGas(gear, skill.gas(), player)) return noGas(player);
        dash(player, player.method_5720(), 2.2D);
        fx(player, 0, "lightning_dash_begin");
        later(player, 4, () -> {
            class_1309 target = nearestTitan(player, 6.0D);
            if (target != null) strike(player, target, skill.shifterDamage());
        });
        return true;
    }

    private static boolean escape(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        // Goes through HumanSkillEquipment instead of ODMGearItem; the || short-circuit means gas
        // is consumed only when hasGas passed.
        if (!HumanSkillEquipment.hasGas(HumanSkillEquipment.gear(player), player)
                || !HumanSkillEquipment.consumeGas(player, skill.gas())) return noGas(player);
        class_243 look = player.method_5720();
        // Pushes the player backward horizontally and gives a fixed lift, ignoring look pitch:
        // looking along (0, 0, 1) gives velocity (0, 1.1, -1.2).
        player.method_18800(-look.field_1352 * 1.2D, 1.1D, -look.field_1350 * 1.2D);
        player.field_6037 = true;
        fx(player, 6, "escape");
        return true;
    }

    /**
     * Uses no gas. The eye strike lands 8 ticks after the press, through HumanSkillExtensions,
     * followed by the stop effect and the slash animation.
     */
    private static boolean blindSlash(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1309 target = nearestTitan(player, 16.0D);
        if (target == null) return noTarget(player);
        fx(player, 0, "blind_slash_begin");
        later(player, 8, () -> {
            HumanSkillExtensions.strikeEyes(player, target, skill.shifterDamage());
            fx(player, 0, "blind_slash_stop");
            fx(player, 5, "blind_slash");
        });
        return true;
    }

    private static boolean rescueLine(class_3222 player) {
        class_3222 ally = null;
        // Picks the nearest living other player within 24 blocks whom TeamCombat.protects,
        // comparing squared distances.
        for (class_3222 other : player.method_51469().method_8390(class_3222.class, player.method_5829().method_1014(24.0D),
                other -> other != player && other.method_5805() && TeamCombat.protects(player, other))) {
            if (ally == null || player.method_5858(other) < player.method_5858(ally)) ally = other;
        }
        if (ally == null) return noTarget(player);
        // Pulls by a quarter of the ally-to-player offset plus 0.4 upward. With the ally 8 blocks
        // east, the ally gets velocity (-2, 0.4, 0).
        class_243 pull = player.method_19538().method_1020(ally.method_19538()).method_1021(0.25D);
        ally.method_18800(pull.field_1352, pull.field_1351 + 0.4D, pull.field_1350);
        ally.field_6037 = true;
        // Passes the ally's entity id in the action field instead of an animation number.
        fx(player, ally.method_5628(), "rescue_line");
        // Copied into a new local because ally is reassigned in the loop and cannot be captured by
        // the lambda.
        class_3222 rescued = ally;
        later(player, 20, () -> fx(player, rescued.method_5628(), "rescue_line_stop"));
        return true;
    }

    /** Fires BarrageConfig242.count() thunder spears at the nearest titan, one spear of ammo each. */
    private static boolean barrage(class_3222 player) {
        // Ammo is only checked to be above zero at the press. Each shot takes its own spear later,
        // so the move counts as used even if later shots find no ammo.
        if (!HumanSkillEquipment.hasLauncher(player) || HumanSkillEquipment.ammo(player) <= 0) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_ammo"), true);
            return false;
        }
        class_1309 target = nearestTitan(player, 48.0D);
        if (target == null) return noTarget(player);
        for (int shot = 0; shot < BarrageConfig242.count(); shot++) {
            // The action alternates 0, 1, 0, 1 across shots.
            int action = shot % 2;
            // The delay is truncated to whole ticks; an interval of 2.5 would fire at 0, 2, 5 and
            // 7. Shot 0 is due at once and fires in the next tick pass.
            later(player, (int) (shot * BarrageConfig242.interval()), () -> {
                // Skips the shot without spending ammo once the target has died; takeOne returning
                // null also skips it.
                if (!target.method_5805() || HumanSkillEquipment.takeOne(player) == null) return;
                ThunderSpearEntity spear = new ThunderSpearEntity(player.method_51469(), player);
                // Aim is the unit direction from the player to the target at firing time, scaled
                // by the configured velocity.
                class_243 aim = target.method_19538().method_1020(player.method_19538()).method_1029().method_1021(BarrageConfig242.velocity());
                spear.method_18800(aim.field_1352, aim.field_1351, aim.field_1350);
                player.method_51469().method_8649(spear);
                spear.lodgeInto(target);
                fx(player, action, "thunder_spear_barrage");
            });
        }
        return true;
    }

    /**
     * Shows the message on the action bar and returns false, so callers can write return
     * noGas(player).
     */
    private static boolean noGas(class_3222 player) {
        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_gas"), true);
        return false;
    }

    /**
     * Same pattern as noGas, for a missing target or ally.
     */
    private static boolean noTarget(class_3222 player) {
        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_target"), true);
        return false;
    }

    /**
     * A zero direction normalizes to the zero vector, leaving the player still. Setting field_6037
     * flags the new velocity so it reaches the client.
     */
    private static void dash(class_3222 player, class_243 direction, double speed) {
        class_243 velocity = direction.method_1029().method_1021(speed);
        player.method_18800(velocity.field_1352, velocity.field_1351, velocity.field_1350);
        player.field_6037 = true;
    }

    /**
     * Re-checks life at strike time because most strikes are delayed. Damage of zero or less is
     * skipped. The player-attack source sends the hit through method_5643, like any player hit.
     */
    private static void strike(class_3222 player, class_1309 target, float damage) {
        if (target.method_5805() && damage > 0.0F) target.method_5643(player.method_48923().method_48802(player), damage);
    }

    /** Living titans within the range, the nearest first, leaving out the ones TeamCombat protects. */
    public static List<class_1309> titans(class_3222 player, double range) {
        // The search area is the player's box grown by range on every side: a cube, so corner hits
        // can be up to range times √3 away. Results are copied into a new list so they can be
        // sorted.
        List<class_1309> found = new ArrayList<>(player.method_51469().method_8390(class_1309.class, player.method_5829().method_1014(range),
                entity -> entity.method_5805() && CalnoNorProgressionCombat.isTitan(entity) && !TeamCombat.protects(player, entity)));
        // Sorted by squared distance to the player, nearest first.
        found.sort(Comparator.comparingDouble(player::method_5858));
        return found;
    }

    public static class_1309 nearestTitan(class_3222 player, double range) {
        List<class_1309> found = titans(player, range);
        // Returns null when no titan qualifies.
        return found.isEmpty() ? null : found.get(0);
    }

    private static void later(class_3222 player, int ticks, Runnable strike) {
        // Due at the current world time plus ticks; 0 ticks runs in the next tick pass.
        PENDING.add(new Pending(player, player.method_37908().method_8510() + ticks, strike));
    }

    /** Tells every player in the same world to play the move's animation. */
    public static void fx(class_3222 player, int action, String skill) {
        CalnoNorHumanSkillPayloads.Fx fx = new CalnoNorHumanSkillPayloads.Fx(player.method_5628(), action, skill);
        // Sends to every online player whose world is the same object as the sender's, the sender
        // included.
        for (class_3222 other : player.field_13995.method_3760().method_14571()) {
            if (other.method_37908() == player.method_37908()) ServerPlayNetworking.send(other, fx);
        }
    }

    /** Sends the loadout, the unlocked skills and the active effects to the player. */
    public static void sync(class_3222 player) {
        if (player == null) return;
        List<String> slots = new ArrayList<>();
        // An empty slot becomes an empty field, so the joined loadout can read like "a,,b".
        for (int i = 0; i < CalnoNorHumanSkillState.SLOTS; i++) slots.add(CalnoNorHumanSkillState.getSlot(player, i));
        ServerPlayNetworking.send(player, new CalnoNorHumanSkillPayloads.Sync(String.join(",", slots),
                String.join(",", CalnoNorHumanSkillState.unlocked(player)),
                String.join(",", CalnoNorHumanSkillState.activeEffects(player))));
    }

    /**
     * Runs per-player state ticks first, then family abilities, then due strikes.
     */
    private static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (CalnoNorHumanSkillState.tick(player)) sync(player);
        }
        FamilyAbilities.tick(server);
        // Iterates a copy, so strikes that queue more work or entries removed here do not disturb
        // the loop; newly queued strikes wait for a later pass.
        for (Pending pending : List.copyOf(PENDING)) {
            // Strikes of removed players are dropped without running.
            if (pending.player().method_31481()) { PENDING.remove(pending); continue; }
            if (pending.player().method_37908().method_8510() < pending.due()) continue;
            PENDING.remove(pending);
            pending.strike().run();
        }
    }
}
