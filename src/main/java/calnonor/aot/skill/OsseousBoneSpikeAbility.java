/*
 * Casts the osseous titan's two spike skills. A ring of 90 delayed spikes radiates outward across
 * the ground, and a single tall spike appears 10 blocks ahead, impaling and damaging the nearest
 * living entity near it. trigger checks that the player is riding a titan able to act and then
 * picks the skill. Both skills place spikes on ground found by findSurfaceY, and set their
 * cooldown on the titan and drain stamina only once they have run.
 */
package calnonor.aot.skill;

import daot.DannysAot;
import daot.WarhammerSpikeEntity;
import daot.network.ModNetworking;

import java.util.Comparator;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.settings.SkillTuning232;

public final class OsseousBoneSpikeAbility {
    public static final String SPIKE_FIELD = "osseous.bone_spike_field";
    public static final String GIANT_SPIKE = "osseous.bone_giant_spike";
    /**
     * 240 ticks.
     */
    public static final int SPIKE_FIELD_COOLDOWN = 24 * 10;
    public static final int GIANT_SPIKE_COOLDOWN = 30 * 20;
    private static final float SPIKE_FIELD_STAMINA = 30.0f * 10.0f;
    private static final float GIANT_SPIKE_STAMINA = 50.0f * 10.0f;

    private static final float OSSEOUS_SPIKE_MARKER = 0.2222f;

    private OsseousBoneSpikeAbility() {
    }

    /**
     * The rider must be on this titan, and the titan must not be incapacitated, dismounting or low
     * on stamina, and must be in a server world. Unknown skill IDs give false.
     */
    public static boolean trigger(OsseousTitanEntity titan, class_3222 player, String skillId) {
        if (titan == null || player == null || player.method_5854() != titan || titan.isIncapacitated()
                || titan.isDismounting() || titan.isLowStamina()
                || !(titan.method_37908() instanceof class_3218 world)) {
            return false;
        }
        return switch (skillId) {
            case SPIKE_FIELD -> triggerField(titan, player, world);
            case GIANT_SPIKE -> triggerGiant(titan, player, world);
            default -> false;
        };
    }

    private static boolean triggerField(OsseousTitanEntity titan, class_3222 player, class_3218 world) {
        if (titan.getBoneSpikeFieldCooldownTicks() > 0) return false;
        int baseY = class_3532.method_15357(titan.method_23318());
        // Index steps round the circle by 4 degrees. progress cycles through 0.2 to 1.0 every five
        // indices, so the distances are 9.2, 14.4, 19.6, 24.8 and 30 blocks.
        for (int index = 0; index < 90; index++) {
            double angle = Math.PI * 2.0 * index / 90.0;
            double progress = (index % 5 + 1) / 5.0;
            double distance = 4.0 + progress * 26.0;
            double x = titan.method_23317() + Math.cos(angle) * distance;
            double z = titan.method_23321() + Math.sin(angle) * distance;
            // A column with no ground within 12 blocks of the titan's feet gets no spike.
            int y = findSurfaceY(world, x, z, baseY);
            if (y == Integer.MIN_VALUE) continue;
            // The delay grows with distance, from 3 ticks at 9.2 blocks to 15 at 30, plus a random
            // 0 to 2, so the field ripples outward.
            int delay = (int) (((distance - 4.0) / 26.0) * 15.0)
                    + titan.method_59922().method_43048(3);
            WarhammerSpikeEntity spike = new WarhammerSpikeEntity(
                    DannysAot.WARHAMMER_SPIKE, world);
            spike.method_5814(x, y, z);
            spike.setSpikeProperties(OSSEOUS_SPIKE_MARKER, 0f, 1f, 0.32f);
            spike.setSpawnDelay(delay);
            spike.setOwnerUUID(player.method_5667());
            spike.setSpikeField(true);
            spike.setCustomLifetime(16 * 60);
            world.method_8649(spike);
        }
        // Cooldown and stamina are charged even when every column was skipped.
        titan.setBoneSpikeFieldCooldownTicks(SPIKE_FIELD_COOLDOWN);
        ModNetworking.drainStamina(player.method_5667(),
                SkillTuning232.f(SPIKE_FIELD_STAMINA, SPIKE_FIELD, "staminaCost"));
        return true;
    }

    private static boolean triggerGiant(OsseousTitanEntity titan, class_3222 player,
            class_3218 world) {
        if (titan.getBoneGiantSpikeCooldownTicks() > 0) return false;
        // The aim point is 10 blocks along the titan's facing; with Minecraft's yaw, forward is
        // (-sin, cos).
        double yaw = Math.toRadians(titan.method_36454());
        double x = titan.method_23317() - Math.sin(yaw) * 10.0;
        double z = titan.method_23321() + Math.cos(yaw) * 10.0;
        int baseY = findSurfaceY(world, x, z, class_3532.method_15357(titan.method_23318()));
        // With no ground found, the spike stands one block below the titan's feet.
        if (baseY == Integer.MIN_VALUE) baseY = class_3532.method_15357(titan.method_23318()) - 1;

        // The target search covers 12 by 12 blocks around the point, from the ground up to the
        // spike's 53-block height.
        class_238 search = new class_238(x - 6.0, baseY, z - 6.0, x + 6.0, baseY + 53.0, z + 6.0);
        LivingTarget target = findTarget(world, titan, player, search, x, baseY, z);
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, world);
        spike.method_5814(x, baseY, z);
        spike.setSpikeProperties(OSSEOUS_SPIKE_MARKER, 0f, 53f, 12f);
        spike.setSpawnDelay(0);
        spike.setOwnerUUID(player.method_5667());
        spike.setSpikeField(true);
        spike.setImpaleSpike(true);
        if (target.entity != null) {
            spike.setImpaleTargetId(target.entity.method_5628());
            target.entity.method_18799(class_243.field_1353);
            // Damage is the target's maximum health times a tuned 0.35; for example, 100 max
            // health gives 35. The target's velocity is zeroed first, so it stays on the spike.
            float damage = target.entity.method_6063()
                    * SkillTuning232.f(0.35f, GIANT_SPIKE, "damage");
            CalnoNorTitanDamageBalancer.hurtExact(target.entity, titan.method_48923().method_48812(titan), damage);
        }
        // The spike is spawned whether or not a target was found.
        world.method_8649(spike);
        titan.setBoneGiantSpikeCooldownTicks(GIANT_SPIKE_COOLDOWN);
        ModNetworking.drainStamina(player.method_5667(),
                SkillTuning232.f(GIANT_SPIKE_STAMINA, GIANT_SPIKE, "staminaCost"));
        return true;
    }

    private static LivingTarget findTarget(class_3218 world, OsseousTitanEntity titan,
            class_3222 player, class_238 search, double x, double y, double z) {
        // Skips the titan, its rider, anything else riding the titan and the titan's shifter
        // owner, then picks the entity nearest the spike's base by squared distance.
        class_1309 target = world.method_8390(class_1309.class, search,
        entity -> entity != titan && entity != player && entity.method_5854() != titan
                && (titan.getShifterUUID() == null
                || !titan.getShifterUUID().equals(entity.method_5667()))).stream()
        .min(Comparator.comparingDouble(entity -> entity.method_5649(x, y, z)))
        .orElse(null);
        return new LivingTarget(target);
    }

    private record LivingTarget(class_1309 entity) {
    }

    /**
     * Scans 25 levels from 12 above baseY down to 12 below and returns the level just above the
     * first non-air block with air over it. Integer.MIN_VALUE signals that no surface was found.
     */
    private static int findSurfaceY(class_3218 world, double x, double z, int baseY) {
        for (int y = baseY + 12; y >= baseY - 12; y--) {
            class_2338 pos = class_2338.method_49637(x, y, z);
            if (!world.method_8320(pos).method_26215() && world.method_8320(pos.method_10084()).method_26215()) {
                return pos.method_10264() + 1;
            }
        }
        return Integer.MIN_VALUE;
    }
}
