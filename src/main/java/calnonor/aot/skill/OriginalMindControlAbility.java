/*
 * Lets a player riding an original titan take over another shifter titan for a limited time.
 * activate picks the nearest eligible titan along the caster's line of sight and records the
 * target's owner, AI flags and any rider's state in a Session. It then mounts the caster on that
 * titan and freezes the original as an anchor. tick ends sessions that break or run out and keeps
 * the displaced rider parked beside the body, and finish undoes every change. The sessions, busy
 * targets, possessed players and cooldowns are static maps and sets keyed by UUID and shared
 * across the server, and disconnect and shutdown also go through finish so that nothing is left
 * changed.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;
import daot.ShifterTitan;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.network.CalnoNorSkillPayloads;
import calnonor.aot.settings.VariantSkillTuning235;

public final class OriginalMindControlAbility {
    public static final int COOLDOWN_TICKS = 30 * 60;
    private static final int DURATION_TICKS = 10 * 20;
    private static final double RANGE = 48.0D;
    private static final String ANCHOR_TAG = "calnonor_original_mind_anchor";
    private static final String CONTROLLED_TAG = "calnonor_original_mind_controlled";
    /**
     * Holds the absolute server tick at which each caster's cooldown ends.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
    /**
     * Holds at most one session per caster UUID.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Lists titans already under control, so two casters can never take the same body.
     */
    private static final Set<UUID> BUSY_TARGETS = new HashSet<>();
    private static final Set<UUID> POSSESSED_PLAYERS = new HashSet<>();

    private OriginalMindControlAbility() {}

    public static boolean isPossessed(class_3222 player) {
        return player != null && POSSESSED_PLAYERS.contains(player.method_5667());
    }

    /**
     * Holds everything finish needs to restore afterwards. originalAi and previousAi are the
     * AI-disabled flags read before the change, and the two return positions are used when
     * remounting fails or the anchor is gone.
     */
    private record Session(UUID casterId, UUID victimId, OriginalTitanEntity anchor,
            class_1308 victimTitan, UUID previousOwner, boolean originalAi, boolean previousAi,
            boolean victimInvisibility, boolean victimInvulnerability, boolean victimNoGravity,
            class_243 victimReturn, class_243 casterReturn, long endsAt) {}

    public static boolean isAnchored(class_1297 entity) {
        return entity != null && entity.method_5752().contains(ANCHOR_TAG);
    }

    public static boolean isControlledBody(class_1297 entity) {
        return entity != null && entity.method_5752().contains(CONTROLLED_TAG);
    }

    /**
     * Looks up the cooldown by the original's shifter UUID and clamps end minus now into the range
     * 0 to Integer.MAX_VALUE. For example, an end of 5000 at tick 4200 gives 800. A missing entry
     * defaults to 0, and an original without an owner or outside a server world gives 0.
     */
    public static int remainingTicks(OriginalTitanEntity original) {
        UUID owner = original.getShifterUUID();
        if (owner != null && original.method_37908() instanceof class_3218 world) {
            long end = COOLDOWNS.getOrDefault(owner, 0L);
            return (int) Math.max(0, Math.min(Integer.MAX_VALUE, end - world.method_8503().method_3780()));
        }
        return 0;
    }

    public static void activate(class_3222 caster, OriginalTitanEntity original) {
        if (caster == null || caster.method_5854() != original || original.isDefeated()
                || !(original.method_37908() instanceof class_3218 world)) {
            return;
        }
        // A caster who already has a session is refused with the same cooldown message.
        if (SESSIONS.containsKey(caster.method_5667()) || remainingTicks(original) > 0) {
            caster.method_7353(class_2561.method_43471("message.calnonor.frieda.cooldown"), true);
            return;
        }
        class_243 eye = caster.method_33571();
        class_243 look = caster.method_5720();
        class_1308 target = null;
        // nearest starts at the tuned range, so the projection test below both limits the range
        // and keeps only the closest hit.
        double nearest = VariantSkillTuning235.d(RANGE, "original.mind_control", "range");
        for (class_1297 entity : world.method_8335(caster,
                new class_238(eye, eye.method_1019(look.method_1021(VariantSkillTuning235.d(RANGE, "original.mind_control", "range")))).method_1014(12.0D))) {
            if (!(entity instanceof class_1308 candidate) || !(entity instanceof ShifterTitan)
                    || entity == original
                    || entity.method_31481() || !entity.method_5805() || BUSY_TARGETS.contains(entity.method_5667())
                    || entity instanceof OriginalTitanEntity other && isAnchored(other)
                    || entity instanceof AttackTitanEntity attack && attack.isDefeated()) {
                continue;
            }
            // The dot product of the eye-to-centre vector with the look vector gives the distance
            // along the ray. Candidates closer than 1 block or no nearer than the best hit so far
            // are skipped.
            class_243 toward = entity.method_5829().method_1005().method_1020(eye);
            double projection = toward.method_1026(look);
            if (projection < 1.0D || projection >= nearest) continue;
            class_243 closest = eye.method_1019(look.method_1021(projection));
            // The point on the ray nearest the centre must fall inside the hitbox grown by 2.5
            // blocks. For example, a titan 20 blocks ahead and 2 blocks off the ray, with a
            // half-width of 1.5, allows 4 blocks and is accepted.
            class_238 hitbox = entity.method_5829().method_1014(2.5D);
            if (closest.field_1352 < hitbox.field_1323 || closest.field_1352 > hitbox.field_1320
                    || closest.field_1351 < hitbox.field_1322 || closest.field_1351 > hitbox.field_1325
                    || closest.field_1350 < hitbox.field_1321 || closest.field_1350 > hitbox.field_1324
                    || !caster.method_6057(entity)) {
                continue;
            }
            target = candidate;
            nearest = projection;
        }
        if (target == null) {
            caster.method_7353(class_2561.method_43471("message.calnonor.frieda.no_target"), true);
            return;
        }
        // Stops without a message if the target's rider is the caster or is already held by
        // another session.
        class_3222 victim = CalnoNorPlayerTitanOwner.rider(target);
        if (victim == caster || victim != null && isPossessed(victim)) return;

        // Reads every value to be restored before anything changes, so both the failure path and
        // finish can put it back.
        UUID previous = readOwner(target);
        boolean previousAi = target.method_5987();
        boolean originalAi = original.method_5987();
        class_243 casterReturn = caster.method_19538();
        class_243 victimReturn = victim != null ? victim.method_19538() : null;
        boolean invisibility = victim != null && victim.method_5767();
        boolean invulnerability = victim != null && victim.method_5655();
        boolean noGravity = victim != null && victim.method_5740();
        // Takes the victim off the body, makes them invisible, invulnerable and weightless, stops
        // them, and parks them beside the body so they watch from outside.
        if (victim != null) {
            victim.method_5848();
            victim.method_5648(true);
            victim.method_5684(true);
            victim.method_5875(true);
            victim.method_18799(class_243.field_1353);
            moveObserverOutsideBody(victim, target);
        }
        original.method_5977(true);
        original.method_5780(ANCHOR_TAG);
        target.method_5977(false);
        target.method_5780(CONTROLLED_TAG);
        // Ownership is handed over to the caster for the whole session.
        setOwner(target, caster.method_5667());
        caster.method_5848();
        // The mount is forced. If it still fails, every change is undone and the victim is
        // remounted, and no cooldown or session is recorded.
        if (!caster.method_5873(target, true)) {
            setOwner(target, previous);
            target.method_5738(CONTROLLED_TAG);
            target.method_5977(previousAi);
            original.method_5738(ANCHOR_TAG);
            original.method_5977(originalAi);
            if (victim != null) {
                victim.method_5648(invisibility);
                victim.method_5684(invulnerability);
                victim.method_5875(noGravity);
                victim.method_5873(target, true);
            }
            restoreCaster(caster, original, casterReturn);
            return;
        }
        long start = world.method_8503().method_3780();
        // The cooldown starts only after a successful mount, from a tuned base of 1800 ticks. The
        // session itself lasts 200 ticks from the same start.
        COOLDOWNS.put(caster.method_5667(), start + VariantSkillTuning235.l(COOLDOWN_TICKS, "original.mind_control", "cooldown"));
        BUSY_TARGETS.add(target.method_5667());
        if (victim != null) POSSESSED_PLAYERS.add(victim.method_5667());
        SESSIONS.put(caster.method_5667(), new Session(caster.method_5667(),
                victim == null ? null : victim.method_5667(), original, target, previous, originalAi, previousAi,
                invisibility, invulnerability, noGravity, victimReturn, casterReturn, start + DURATION_TICKS));
        caster.method_7353(class_2561.method_43471("message.calnonor.frieda.started"), true);
        if (victim != null) {
            // Sends the target's entity id with true so the victim's view follows the body. finish
            // clears it by sending -1 and false.
            ServerPlayNetworking.send(victim, new CalnoNorSkillPayloads.MindControlView(target.method_5628(), true));
            victim.method_7353(class_2561.method_43471("message.calnonor.frieda.victim"), true);
        }
    }

    public static void tick(MinecraftServer server) {
        if (SESSIONS.isEmpty()) return;
        for (var iterator = SESSIONS.entrySet().iterator(); iterator.hasNext();) {
            Session s = iterator.next().getValue();
            class_3222 caster = server.method_3760().method_14602(s.casterId());
            class_3222 victim = s.victimId() == null
                    ? null : server.method_3760().method_14602(s.victimId());
            // A session ends once the caster dies or leaves, the victim goes offline, the body or
            // anchor is removed, the caster stops riding the body, or the end tick is reached.
            boolean alive = caster != null && caster.method_5805()
                    && (s.victimId() == null || victim != null)
                    && !s.victimTitan().method_31481() && s.victimTitan().method_5805()
                    && !s.anchor().method_31481()
                    && caster.method_5854() == s.victimTitan()
                    && server.method_3780() < s.endsAt();
            if (!alive) {
                finish(server, s);
                // Removal goes through the iterator because sessions are ended while the map is
                // being walked.
                iterator.remove();
                continue;
            }
            if (victim != null) {
                // The victim's velocity is zeroed on every tick so they stay put.
                victim.method_18799(class_243.field_1353);
                class_243 observation = observerPosition(s.victimTitan());
                // 144 is 12 squared, so the victim is moved back if they drift more than 12 blocks
                // from the observer spot or end up inside the body's box grown by 0.5.
                if (victim.method_19538().method_1025(observation) > 144.0D
                        || s.victimTitan().method_5829().method_1014(0.5D).method_1006(victim.method_19538())) {
                    moveObserverOutsideBody(victim, s.victimTitan());
                }
            }
        }
    }

    private static void finish(MinecraftServer server, Session s) {
        // Clears the busy and possessed entries first, so the target and the victim can be used
        // again even if a later step fails.
        BUSY_TARGETS.remove(s.victimTitan().method_5667());
        if (s.victimId() != null) POSSESSED_PLAYERS.remove(s.victimId());
        class_3222 caster = server.method_3760().method_14602(s.casterId());
        class_3222 victim = s.victimId() == null
                ? null : server.method_3760().method_14602(s.victimId());
        s.victimTitan().method_5738(CONTROLLED_TAG);
        setOwner(s.victimTitan(), s.previousOwner());
        s.victimTitan().method_5977(s.previousAi());
        s.anchor().method_5738(ANCHOR_TAG);
        s.anchor().method_5977(s.originalAi());
        if (caster != null && caster.method_5805()) {
            restoreCaster(caster, s.anchor(), s.casterReturn());
        }
        if (victim != null) {
            ServerPlayNetworking.send(victim, new CalnoNorSkillPayloads.MindControlView(-1, false));
            victim.method_5648(s.victimInvisibility());
            victim.method_5684(s.victimInvulnerability());
            victim.method_5875(s.victimNoGravity());
            victim.method_18799(class_243.field_1353);
            // If the body is still alive and in the victim's world, the victim is remounted on it.
            // If that mount fails, they are left standing beside it.
            if (victim.method_5805() && s.victimTitan().method_5805()
                    && !s.victimTitan().method_31481()
                    && s.victimTitan().method_37908() == victim.method_37908()) {
                moveObserverOutsideBody(victim, s.victimTitan());
                if (!victim.method_5873(s.victimTitan(), true)) {
                    moveObserverOutsideBody(victim, s.victimTitan());
                }
            } else if (victim.method_5805() && s.victimReturn() != null
                    && victim.method_37908() == s.anchor().method_37908()) {
                victim.method_5859(s.victimReturn().field_1352,
                        s.victimReturn().field_1351, s.victimReturn().field_1350);
            }
        }
    }

    /**
     * Does nothing if the caster already rides the anchor. Otherwise it places them just above the
     * anchor's top and force-mounts them, falling back to a spot 2 blocks past the anchor's
     * maximum X. If the anchor is gone, it uses the saved position, but only when the caster is in
     * the anchor's world.
     */
    private static void restoreCaster(class_3222 caster, OriginalTitanEntity anchor, class_243 fallback) {
        if (caster.method_5854() == anchor) return;
        if (caster.method_5854() != null) caster.method_5848();
        caster.method_18799(class_243.field_1353);
        if (anchor.method_5805() && !anchor.method_31481()
                && caster.method_37908() == anchor.method_37908()) {
            caster.method_5859(anchor.method_23317(),
                    anchor.method_5829().field_1325 + 1.0D, anchor.method_23321());
            if (caster.method_5854() != anchor && !caster.method_5873(anchor, true)) {
                caster.method_5859(anchor.method_5829().field_1320 + 2.0D,
                        anchor.method_23318() + 1.0D, anchor.method_23321());
            }
        } else if (fallback != null && caster.method_37908() == anchor.method_37908()) {
            caster.method_5859(fallback.field_1352, fallback.field_1351, fallback.field_1350);
        }
    }

    private static void moveObserverOutsideBody(class_3222 victim, class_1308 titan) {
        if (victim.method_37908() != titan.method_37908()) return;
        class_243 outside = observerPosition(titan);
        victim.method_5859(outside.field_1352, outside.field_1351, outside.field_1350);
    }

    /**
     * Gives a point 2 blocks beyond the body's maximum X, 1 block above its feet and at its Z,
     * which is always outside the body's box.
     */
    private static class_243 observerPosition(class_1308 titan) {
        return new class_243(titan.method_5829().field_1320 + 2.0D, titan.method_23318() + 1.0D, titan.method_23321());
    }

    /**
     * Reads the owner through reflection, so any titan class without getShifterUUID, or with a
     * non-UUID result, gives null.
     */
    private static UUID readOwner(class_1297 entity) {
        try {
            Method method = entity.getClass().getMethod("getShifterUUID");
            Object result = method.invoke(entity);
            return result instanceof UUID id ? id : null;
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }

    /**
     * Sets the owner through reflection. A class without setShifterUUID is left unchanged, and no
     * error is raised.
     */
    private static void setOwner(class_1297 entity, UUID owner) {
        try {
            entity.getClass().getMethod("setShifterUUID", UUID.class).invoke(entity, owner);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Ends every session in which the leaving player is either the caster or the victim.
     */
    public static void disconnect(class_3222 p) {
        if (p == null) return;
        MinecraftServer server = p.method_51469().method_8503();
        for (Iterator<Map.Entry<UUID, Session>> it = SESSIONS.entrySet().iterator();
                it.hasNext();) {
            Session s = it.next().getValue();
            if (!s.casterId().equals(p.method_5667()) && !p.method_5667().equals(s.victimId())) continue;
            finish(server, s);
            it.remove();
        }
    }

    /**
     * Finishes every session before clearing all shared state, cooldowns included.
     */
    public static void shutdown(MinecraftServer server) {
        for (Session session : SESSIONS.values()) {
            finish(server, session);
        }
        SESSIONS.clear();
        BUSY_TARGETS.clear();
        POSSESSED_PLAYERS.clear();
        COOLDOWNS.clear();
    }
}
