package calnonor.aot.skill;

import daot.network.ModNetworking;

import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

/**
 * Vulcan's two magma skills. The fissure tears a burning line 27 blocks ahead; the fire rain is a
 * toggle that drops embers around the titan while the rider's stamina lasts. Cooldowns are kept
 * as game times on the titan: the fissure's starts when it is cast, the rain's when it stops.
 */
public final class VulcanMagmaAbilities {
    public static final String FISSURE = "vulcan.magma_fissure";
    public static final String FIRE_RAIN = "vulcan.fire_rain";

    private VulcanMagmaAbilities() {}

    public static int remainingTicks(VulcanTitanEntity vulcan, String skill) {
        long now = vulcan.method_37908().method_8510();
        long readyAt = FISSURE.equals(skill) ? vulcan.getFissureReadyAt()
                : FIRE_RAIN.equals(skill) ? vulcan.getFireRainReadyAt() : 0L;
        return (int) Math.max(0L, readyAt - now);
    }

    /**
     * Only the titan's own rider can cast, and never while it is down, shifting, dismounting or
     * low on stamina.
     */
    private static boolean usable(class_3222 player, VulcanTitanEntity vulcan) {
        return player != null && !vulcan.method_37908().field_9236 && CalnoNorPlayerTitanOwner.rider(vulcan) == player
                && vulcan.method_5805() && !vulcan.isDefeated() && !vulcan.isIncapacitated()
                && !vulcan.isTransforming() && !vulcan.isDismounting() && !vulcan.isLowStamina();
    }

    public static boolean activateFissure(class_3222 player, VulcanTitanEntity vulcan) {
        if (!usable(player, vulcan) || remainingTicks(vulcan, FISSURE) > 0) return false;
        class_3218 world = (class_3218) vulcan.method_37908();
        vulcan.setFissureReadyAt(world.method_8510() + 1200L);
        class_243 look = vulcan.method_5720();
        class_243 ahead = new class_243(look.field_1352, 0.0D, look.field_1350);
        ahead = ahead.method_1027() < 1.0E-4D ? new class_243(0.0D, 0.0D, 1.0D) : ahead.method_1029();
        // Points every 2 blocks from 3 to 27 blocks ahead; each burns and hurts within 2.5 blocks.
        for (int step = 3; step <= 27; step += 2) {
            class_243 point = vulcan.method_19538().method_1019(ahead.method_1021(step));
            burn(world, player, vulcan, point, 2.5D, 30.0F, 6.0F);
            world.method_14199(class_2398.field_11239, point.field_1352, point.field_1351 + 0.5D, point.field_1350, 12, 0.8D, 0.4D, 0.8D, 0.05D);
        }
        ModNetworking.drainStamina(player.method_5667(), 30.0F);
        return true;
    }

    /**
     * Starts the rain, or stops it early; stopping starts the 500-tick cooldown.
     */
    public static boolean toggleFireRain(class_3222 player, VulcanTitanEntity vulcan) {
        if (vulcan.isFireRainActive()) {
            vulcan.setFireRainActive(false);
            vulcan.setFireRainReadyAt(vulcan.method_37908().method_8510() + 500L);
            return true;
        }
        if (!usable(player, vulcan) || remainingTicks(vulcan, FIRE_RAIN) > 0) return false;
        vulcan.setFireRainActive(true);
        return true;
    }

    /**
     * Server tick of a raining titan: an ember every 4 ticks within 14 blocks, 0.5 stamina a tick.
     * The rain ends, with its cooldown, once the rider is gone or out of stamina.
     */
    public static void tick(VulcanTitanEntity vulcan) {
        if (!vulcan.isFireRainActive() || !(vulcan.method_37908() instanceof class_3218 world)) return;
        class_3222 rider = CalnoNorPlayerTitanOwner.rider(vulcan);
        if (rider == null || !vulcan.method_5805() || vulcan.isDefeated() || vulcan.isIncapacitated()
                || ModNetworking.getStamina(rider.method_5667()) <= 0.5F) {
            vulcan.setFireRainActive(false);
            vulcan.setFireRainReadyAt(world.method_8510() + 500L);
            return;
        }
        ModNetworking.drainStamina(rider.method_5667(), 0.5F);
        if (vulcan.field_6012 % 4 != 0) return;
        double angle = vulcan.method_59922().method_43058() * Math.PI * 2.0D;
        double distance = 3.0D + vulcan.method_59922().method_43058() * 11.0D;
        class_243 point = vulcan.method_19538().method_1031(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
        world.method_14199(class_2398.field_11240, point.field_1352, point.field_1351 + 12.0D, point.field_1350, 8, 0.3D, 6.0D, 0.3D, 0.02D);
        burn(world, rider, vulcan, point, 2.0D, 8.0F, 4.0F);
    }

    /**
     * Hurts the enemies within the radius of the point and sets them alight, then lights the
     * ground there.
     */
    private static void burn(class_3218 world, class_3222 owner, VulcanTitanEntity vulcan, class_243 point, double radius, float damage, float fireSeconds) {
        for (class_1309 target : world.method_8390(class_1309.class,
                new net.minecraft.class_238(point, point).method_1009(radius, 3.0D, radius),
                target -> CosmicAbilitySystem.enemy(owner, vulcan, target))) {
            CalnoNorTitanDamageBalancer.hurtExact(target, vulcan.method_48923().method_48812(vulcan), damage);
            target.method_5639(fireSeconds);
        }
        class_2338 ground = class_2338.method_49638(point);
        if (world.method_8320(ground).method_26215()) world.method_8652(ground, class_2246.field_10036.method_9564(), 3);
    }
}
