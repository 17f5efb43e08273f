package calnonor.aot.skill;

import daot.network.ModNetworking;

import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

/**
 * The War Trident's fire skills: a curtain of fire 16 blocks wide across its path, and a sea of
 * fire in a 10-block ring around it. Each has its own cooldown, kept on the titan as the game time
 * at which it is ready again.
 */
public final class WarTridentAbilities {
    public static final String FIRE_CURTAIN = "war_trident.fire_curtain";
    public static final String LAVA_SEA = "war_trident.lava_sea";

    private WarTridentAbilities() {}

    public static int remainingTicks(WarTridentTitanEntity titan, String skill) {
        long now = titan.method_37908().method_8510();
        long readyAt = FIRE_CURTAIN.equals(skill) ? titan.getFireCurtainReadyAt()
                : LAVA_SEA.equals(skill) ? titan.getLavaSeaReadyAt() : 0L;
        return (int) Math.max(0L, readyAt - now);
    }

    /**
     * Only the titan's own rider casts, never while it is down, shifting, dismounting or low on
     * stamina, and never while that skill cools down. Unknown ids return false.
     */
    public static boolean activate(class_3222 player, WarTridentTitanEntity titan, String skill) {
        if (player == null || titan.method_37908().field_9236 || CalnoNorPlayerTitanOwner.rider(titan) != player
                || !titan.method_5805() || titan.isDefeated() || titan.isIncapacitated() || titan.isTransforming()
                || titan.isDismounting() || titan.isLowStamina()
                || (!FIRE_CURTAIN.equals(skill) && !LAVA_SEA.equals(skill)) || remainingTicks(titan, skill) > 0) {
            return false;
        }
        activateInternal(player, titan, skill);
        return true;
    }

    private static void activateInternal(class_3222 player, WarTridentTitanEntity titan, String skill) {
        class_3218 world = (class_3218) titan.method_37908();
        long now = world.method_8510();
        if (FIRE_CURTAIN.equals(skill)) {
            int cooldown = 1200;
            titan.setFireCurtainReadyAt(now + cooldown);
            class_243 look = titan.method_5720();
            class_243 ahead = new class_243(look.field_1352, 0.0D, look.field_1350);
            ahead = ahead.method_1027() < 1.0E-4D ? new class_243(0.0D, 0.0D, 1.0D) : ahead.method_1029();
            class_243 across = new class_243(-ahead.field_1350, 0.0D, ahead.field_1352);
            class_243 center = titan.method_19538().method_1019(ahead.method_1021(10.0D));
            for (int offset = -8; offset <= 8; offset += 2) {
                burn(world, player, titan, center.method_1019(across.method_1021(offset)), 2.0D, 25.0F, 8.0F);
            }
            ModNetworking.drainStamina(player.method_5667(), 25.0F);
        } else {
            int cooldown = 2400;
            titan.setLavaSeaReadyAt(now + cooldown);
            for (int i = 0; i < 16; i++) {
                double angle = i * Math.PI / 8.0D;
                for (double radius = 4.0D; radius <= 10.0D; radius += 3.0D) {
                    burn(world, player, titan, titan.method_19538().method_1031(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius), 2.0D, 20.0F, 10.0F);
                }
            }
            ModNetworking.drainStamina(player.method_5667(), 40.0F);
        }
    }

    /**
     * Hurts and ignites the enemies within the radius of the point, then lights the ground there.
     */
    private static void burn(class_3218 world, class_3222 owner, WarTridentTitanEntity titan, class_243 point, double radius, float damage, float fireSeconds) {
        for (class_1309 target : world.method_8390(class_1309.class, new class_238(point, point).method_1009(radius, 3.0D, radius),
                target -> CosmicAbilitySystem.enemy(owner, titan, target))) {
            CalnoNorTitanDamageBalancer.hurtExact(target, titan.method_48923().method_48812(titan), damage);
            target.method_5639(fireSeconds);
        }
        world.method_14199(class_2398.field_11240, point.field_1352, point.field_1351 + 1.0D, point.field_1350, 10, 0.6D, 1.5D, 0.6D, 0.02D);
        class_2338 ground = class_2338.method_49638(point);
        if (world.method_8320(ground).method_26215()) world.method_8652(ground, class_2246.field_10036.method_9564(), 3);
    }
}
