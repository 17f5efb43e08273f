package calnonor.aot.skill;

import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;

import net.minecraft.server.MinecraftServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression1980.ProgressionAccess1980;

/**
 * Falling stars of the cosmic titans: the Stellar Command rain, the Supernova Throw and the cosmic
 * Cart's barrage. A star flies in a straight line, one step a tick, and bursts where it meets the
 * ground or at the end of its path. Stars are not entities: they live here and show as particles.
 */
public final class CosmicMeteorAbility {
    /** Stars in flight across the server; a rain spawns nothing more while this many fly. */
    private static final int MAX_STARS = 40;
    private static final List<Star> STARS = new ArrayList<>();

    /**
     * left is the path still to fly. A star ends without a burst once expires passes or its
     * caster is no longer on the body it was cast from.
     */
    private static final class Star {
        final UUID owner; final UUID body; final class_3218 world; final class_243 step; final double radius; final float damage; final long expires;
        class_243 pos; double left;
        Star(UUID owner, UUID body, class_3218 world, class_243 from, class_243 to, double speed, double radius, float damage, long expires) {
            this.owner = owner; this.body = body; this.world = world; this.radius = radius; this.damage = damage; this.expires = expires;
            pos = from; left = from.method_1022(to); step = to.method_1020(from).method_1029().method_1021(speed);
        }
    }

    private CosmicMeteorAbility() {}

    /**
     * One meteor of the Stellar Command rain: it falls from 45 blocks up onto a random point
     * within 14 blocks of where the caster looks (up to 48 blocks ahead), and bursts with radius
     * 7 for 105. False when too many stars fly already.
     */
    public static boolean spawn(class_3222 caster, class_1297 body, long now) {
        if (caster == null || body == null || STARS.size() >= MAX_STARS) return false;
        class_3218 world = caster.method_51469();
        class_243 center = aim(caster, body, 48.0D);
        double angle = world.field_9229.method_43058() * Math.PI * 2.0D, distance = world.field_9229.method_43058() * 14.0D;
        double x = center.field_1352 + Math.cos(angle) * distance, z = center.field_1350 + Math.sin(angle) * distance;
        class_243 ground = new class_243(x, surface(world, x, z), z);
        class_243 from = ground.method_1031(world.field_9229.method_43058() * 16.0D - 8.0D, 45.0D, world.field_9229.method_43058() * 16.0D - 8.0D);
        return launch(caster, body, from, ground, 1.6D, 7.0D, 105.0F);
    }

    /**
     * Sends a star from one point to another at speed blocks a tick; it bursts with the given
     * radius and damage. It lives as long as its path needs, plus 20 ticks.
     */
    static boolean launch(class_3222 caster, class_1297 body, class_243 from, class_243 to, double speed, double radius, float damage) {
        if (caster == null || body == null || STARS.size() >= MAX_STARS || from.method_1025(to) < 1.0E-4D) return false;
        class_3218 world = caster.method_51469();
        long expires = world.method_8503().method_3780() + (long) Math.ceil(from.method_1022(to) / speed) + 20L;
        STARS.add(new Star(caster.method_5667(), body.method_5667(), world, from, to, speed, radius, damage, expires));
        return true;
    }

    public static void tick(MinecraftServer server) {
        long now = server.method_3780();
        STARS.removeIf(star -> {
            class_3222 caster = caster(server, star);
            if (caster == null || now > star.expires) return true;
            double move = Math.min(star.left, star.step.method_1033());
            class_243 next = star.pos.method_1019(star.step.method_1029().method_1021(move));
            star.left -= move;
            star.world.method_14199(class_2398.field_11207, next.field_1352, next.field_1351, next.field_1350, 6, 0.6D, 0.6D, 0.6D, 0.02D);
            star.pos = next;
            boolean landed = !star.world.method_8320(class_2338.method_49638(next)).method_26215() || next.field_1351 <= surface(star.world, next.field_1352, next.field_1350);
            if (!landed && star.left > 1.0E-3D) return false;
            burst(caster, caster.method_5854(), next, star.radius, star.damage);
            return true;
        });
    }

    /**
     * Hurts the caster's enemies within the radius (a box 7 blocks up and down), from the full
     * damage at the center to 30% at the edge, and throws them outward.
     */
    static void burst(class_3222 caster, class_1297 body, class_243 center, double radius, float damage) {
        class_3218 world = caster.method_51469();
        world.method_14199(class_2398.field_23190, center.field_1352, center.field_1351 + 0.5D, center.field_1350, 40, radius * 0.5D, 1.0D, radius * 0.5D, 0.1D);
        world.method_60511(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_15152, class_3419.field_15251, 1.5F, 0.6F);
        for (class_1309 target : world.method_8390(class_1309.class, new class_238(center, center).method_1009(radius, 7.0D, radius),
                target -> CosmicAbilitySystem.enemy(caster, body, target))) {
            class_243 offset = target.method_19538().method_1020(center);
            double distance = Math.hypot(offset.field_1352, offset.field_1350);
            if (distance >= radius) continue;
            double k = 1.0D - distance / radius;
            CosmicAbilitySystem.damage(caster, body, target, (float) (damage * (0.3D + 0.7D * k)));
            class_243 flat = new class_243(offset.field_1352, 0.0D, offset.field_1350);
            if (flat.method_1027() > 0.01D) target.method_5762(flat.method_1029().field_1352 * 2.0D * k, 0.9D * k, flat.method_1029().field_1350 * 2.0D * k);
        }
    }

    /**
     * The first block hit along the rider's look from the body's eyes, or the point range blocks
     * ahead when nothing is in the way.
     */
    static class_243 aim(class_3222 rider, class_1297 body, double range) {
        class_243 eye = body.method_33571();
        class_243 end = eye.method_1019(rider.method_5720().method_1021(range));
        return body.method_37908().method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, body)).method_17784();
    }

    /** The top of the ground at a column, as the world's surface height map gives it. */
    static double surface(class_3218 world, double x, double z) {
        return world.method_8624(class_2902.class_2903.field_13203, (int) Math.floor(x), (int) Math.floor(z));
    }

    /** The caster while still in the star's world, alive and on the body the star came from. */
    private static class_3222 caster(MinecraftServer server, Star star) {
        class_3222 player = server.method_3760().method_14602(star.owner);
        return player != null && player.method_5805() && player.method_51469() == star.world && player.method_5854() instanceof ShifterTitan
                && player.method_5854().method_5667().equals(star.body) ? player : null;
    }

    /** Drops the stars of a leaving player. A null player changes nothing. */
    public static void disconnect(class_3222 player) {
        if (player == null) return;
        UUID id = player.method_5667();
        STARS.removeIf(star -> star.owner.equals(id));
    }

    public static void shutdown() { STARS.clear(); }

    /**
     * The enemy closest to the rider's look line within range of the body's eyes, among those
     * less than about 25 degrees off it; null when there is none.
     */
    static class_1309 target(class_3222 player, class_1297 body, double range) {
        class_243 eye = body.method_33571(), look = player.method_5720();
        class_1309 best = null; double bestOff = Double.MAX_VALUE;
        for (class_1309 candidate : player.method_51469().method_8390(class_1309.class, new class_238(eye, eye).method_1014(range),
                candidate -> CosmicAbilitySystem.enemy(player, body, candidate))) {
            class_243 to = CosmicFoundingSkills.nearest(candidate.method_5829(), eye).method_1020(eye);
            double along = to.method_1026(look);
            if (along <= 0.0D || to.method_1033() > range) continue;
            double off = to.method_1020(look.method_1021(along)).method_1033();
            if (off > along * 0.47D + 2.0D || off >= bestOff) continue;
            best = candidate; bestOff = off;
        }
        return best;
    }

    /**
     * Whether a cosmic skill may be cast: the rider sits alive on its own body of the right kind,
     * with that cosmic form selected and allowed, neither muted, and the skill is off cooldown (the
     * rider is told when it is not).
     */
    static boolean ready(class_3222 player, ShifterTitan titan, boolean rightBody, String cosmicId, String skill) {
        if (player == null || !rightBody || player.method_5854() != titan || !player.method_5805()
                || titan.isIncapacitated() || titan.isDismounting()
                || !cosmicId.equals(CalnoNorTitanSelection.getSelected(player)) || !ProgressionAccess1980.cosmicId(player, cosmicId)
                || CosmicAbilitySystem.muted(player) || CosmicAbilitySystem.muted((class_1297) titan)) return false;
        if (CosmicAbilitySystem.remaining(player, skill) > 0) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }
        return true;
    }

    /** Spends the stamina, or tells the rider there is not enough. */
    static boolean pay(class_3222 player, float cost) {
        if (ModNetworking.getStamina(player.method_5667()) < cost) {
            player.method_7353(class_2561.method_43471("message.calnonor.cosmic.stamina"), true);
            return false;
        }
        ModNetworking.drainStamina(player.method_5667(), cost);
        return true;
    }
}
