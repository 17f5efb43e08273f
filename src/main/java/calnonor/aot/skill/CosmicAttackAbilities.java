package calnonor.aot.skill;

import daot.AttackTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.network.CosmicSkillPayloads;

/**
 * The cosmic Attack's skills, and the cosmic HUD sync.
 * Cosmic Fury lasts 400 ticks: each normal hit of the titan adds charge (a fifth of its damage,
 * at least 1, up to 100), every hit deals up to 50% more by the charge, and a full charge bursts
 * around the victim (radius 8, 90) and starts again from 0.
 * Starbreaker Punch is pressed twice: the first press starts charging (full after 60 ticks), the
 * second throws the punch, 60 + 180 x charge in a cone 16 blocks ahead; a charge left for more
 * than 200 ticks is dropped.
 */
public final class CosmicAttackAbilities {
    private static final String TITAN = "cosmic_attack";
    private static final int FURY_TICKS = 400;
    private static final int STAR_TIMEOUT = 200;
    /** Ticks a thrown punch still shows as released (CosmicAttackState phase 2). */
    private static final int RELEASE_TICKS = 20;
    private static final Map<UUID, Fury> FURY = new HashMap<>();
    private static final Map<UUID, Long> STAR = new HashMap<>();
    private static final Map<UUID, Released> RELEASED = new HashMap<>();

    private static final class Fury { final long until; int charge; Fury(long until) { this.until = until; } }
    private record Released(long at, float charge) {}

    /** What an Attack body shows for its rider's skills (the values of CosmicAttackState). */
    public record Look(int furyCharge, boolean furySmash, int starPhase, long starSince, float starCharge) {}

    private CosmicAttackAbilities() {}

    public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int slot) {
        if (!ready(player, titan, skill)) return false;
        class_1297 body = (class_1297) titan;
        long now = player.method_51469().method_8510();
        if (CosmicAttackSkills.COSMIC_FURY.equals(skill)) {
            if (!CosmicMeteorAbility.pay(player, 30.0F)) return false;
            FURY.put(player.method_5667(), new Fury(now + FURY_TICKS));
            player.method_51469().method_14199(class_2398.field_11207, body.method_23317(), body.method_23318() + body.method_17682() * 0.6D, body.method_23321(), 60, 2.0D, 3.0D, 2.0D, 0.05D);
            return true;
        }
        if (!CosmicAttackSkills.STARBREAKER_PUNCH.equals(skill)) return false;
        Long since = STAR.remove(player.method_5667());
        if (since == null || now - since > STAR_TIMEOUT) {
            if (!CosmicMeteorAbility.pay(player, 25.0F)) return false;
            STAR.put(player.method_5667(), now);
            return false;
        }
        float charge = CosmicAttackSkills.charge(now - since);
        RELEASED.put(player.method_5667(), new Released(now, charge));
        punch(player, body, charge);
        return true;
    }

    private static void punch(class_3222 player, class_1297 body, float charge) {
        class_3218 world = player.method_51469();
        class_243 look = player.method_5720();
        class_243 origin = body.method_19538().method_1031(0.0D, body.method_17682() * 0.5D, 0.0D);
        for (class_1309 target : world.method_8390(class_1309.class, new class_238(origin, origin).method_1014(16.0D),
                target -> CosmicAbilitySystem.enemy(player, body, target))) {
            class_243 offset = target.method_19538().method_1020(origin);
            if (offset.method_1033() > 16.0D || offset.method_1027() > 1.0E-4D && offset.method_1029().method_1026(look) < 0.5D) continue;
            CosmicAbilitySystem.damage(player, body, target, 60.0F + 180.0F * charge);
            target.method_5762(look.field_1352 * 2.5D * (0.5D + charge), 0.6D, look.field_1350 * 2.5D * (0.5D + charge));
        }
        class_243 fist = origin.method_1019(look.method_1021(8.0D));
        world.method_14199(class_2398.field_23190, fist.field_1352, fist.field_1351, fist.field_1350, 30, 2.0D, 2.0D, 2.0D, 0.1D);
    }

    /**
     * Returns the damage of a hit, raised by the owner's fury. Only hits that are not cosmic
     * ability hits add charge, and only when the titan the owner rides (or the owner) deals them.
     */
    public static float observe(class_1309 victim, class_1297 source, class_3222 owner, float damage, boolean abilityHit) {
        if (owner == null || victim == null) return damage;
        Fury fury = FURY.get(owner.method_5667());
        if (fury == null) return damage;
        if (owner.method_51469().method_8510() >= fury.until) { FURY.remove(owner.method_5667()); return damage; }
        class_1297 body = owner.method_5854();
        if (victim == owner || victim == body || source != owner && source != body) return damage;
        float dealt = damage * (1.0F + 0.5F * fury.charge / 100.0F);
        if (!abilityHit) {
            fury.charge = Math.min(100, fury.charge + Math.max(1, Math.round(damage / 5.0F)));
            if (fury.charge >= 100 && body != null) {
                fury.charge = 0;
                CosmicMeteorAbility.burst(owner, body, victim.method_19538(), 8.0D, 90.0F);
            }
        }
        return dealt;
    }

    /**
     * The look of a body for the player riding it: the fury charge while fury runs (its hits are
     * then fury smashes), and the Starbreaker phase 1 while a charge is held (until it is dropped)
     * or 2 for RELEASE_TICKS after the punch, with the punch's charge. No player rider: nothing.
     */
    public static Look look(class_1297 body) {
        if (body == null || !(body.method_31483() instanceof class_3222 player)) return new Look(0, false, 0, 0L, 0.0F);
        long now = player.method_51469().method_8510();
        Fury fury = FURY.get(player.method_5667());
        boolean running = fury != null && now < fury.until;
        int charge = running ? fury.charge : 0;
        Long since = STAR.get(player.method_5667());
        if (since != null && now - since <= STAR_TIMEOUT) return new Look(charge, running, 1, since, 0.0F);
        Released released = RELEASED.get(player.method_5667());
        if (released != null && now - released.at() < RELEASE_TICKS) return new Look(charge, running, 2, released.at(), released.charge());
        return new Look(charge, running, 0, 0L, 0.0F);
    }

    /**
     * Sends the rider the remaining ticks of every cosmic skill still cooling down ("id=ticks"
     * joined by ';'), the fury charge and whether fury runs, as of the rider's world time.
     */
    public static void syncHUD(class_3222 player, Map<String, Integer> skills) {
        if (player == null) return;
        StringJoiner cooldowns = new StringJoiner(";");
        for (String id : skills.keySet()) {
            int left = CosmicAbilitySystem.remaining(player, id);
            if (left > 0) cooldowns.add(id + "=" + left);
        }
        long now = player.method_51469().method_8510();
        Fury fury = FURY.get(player.method_5667());
        boolean active = fury != null && now < fury.until;
        ServerPlayNetworking.send(player, new CosmicSkillPayloads.Hud(cooldowns.toString(), active ? fury.charge : 0, active, now));
    }

    /**
     * The rider must sit on a cosmic Attack body (not a Jaw or an Original), selected and allowed,
     * not muted, and the skill must be off cooldown.
     */
    private static boolean ready(class_3222 player, ShifterTitan titan, String skill) {
        return CosmicMeteorAbility.ready(player, titan, titan instanceof AttackTitanEntity && !(titan instanceof TestShifterTitanEntity) && !(titan instanceof OriginalTitanEntity), TITAN, skill);
    }

}
