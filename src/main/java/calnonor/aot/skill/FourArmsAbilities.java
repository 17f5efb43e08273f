package calnonor.aot.skill;

import daot.network.ModNetworking;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;

/**
 * Runs the Four Arms casts. A cast starts with its cooldown and stamina paid, then the titan's
 * tick lands each of its impacts on the tick FourArmsSkills gives (4 slams, or 32 punches), and
 * the cast ends once its duration has passed.
 */
public final class FourArmsAbilities {
    private FourArmsAbilities() {}

    /**
     * Ticks left on a Four Arms cast's cooldown; 0 for anything that is not a Four Arms titan.
     */
    public static int remaining(class_1297 vehicle, String skill) {
        if (!(vehicle instanceof FourArmsTitanEntity titan) || !FourArmsSkills.skill(skill)) return 0;
        return FourArmsSkills.QUAD.equals(skill) ? titan.getQuadSlamCooldownTicks() : titan.getMultiPunchCooldownTicks();
    }

    private static boolean usable(class_3222 player, FourArmsTitanEntity titan) {
        return player != null && !titan.method_37908().field_9236 && CalnoNorPlayerTitanOwner.rider(titan) == player
                && titan.method_5805() && !titan.isDefeated() && !titan.isIncapacitated() && !titan.isTransforming()
                && !titan.isDismounting() && !CosmicAbilitySystem.muted(titan);
    }

    /**
     * Starts the quad slam or the multi punch. Refused while another cast runs, while the titan
     * is busy with another action, on cooldown, or when the rider lacks the cast's share of
     * stamina (a cooldown message is shown for the cooldown case).
     */
    public static boolean activate(class_3222 player, FourArmsTitanEntity titan, String skill) {
        if (!FourArmsSkills.skill(skill) || !usable(player, titan) || FourArmsState.active(titan) || !FourArmsSkills.ready(titan)) {
            return false;
        }
        if (remaining(titan, skill) > 0) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }
        float cost = ModNetworking.getMaxStaminaForPlayer(player) * FourArmsSkills.cost(skill);
        if (ModNetworking.getStamina(player.method_5667()) < cost) return false;
        ModNetworking.drainStamina(player.method_5667(), cost);
        if (FourArmsSkills.QUAD.equals(skill)) titan.setQuadSlamCooldownTicks(FourArmsSkills.cooldown(skill));
        else titan.setMultiPunchCooldownTicks(FourArmsSkills.cooldown(skill));
        titan.startFourArms(FourArmsSkills.phase(skill), FourArmsPose.pitch(player.method_36455()));
        return true;
    }

    /**
     * Fury charge is a toggle for the titan's own rider.
     */
    public static boolean toggleFury(class_3222 player, FourArmsTitanEntity titan) {
        if (!usable(player, titan)) return false;
        titan.setFuryEnabled(!titan.isFuryEnabled());
        return true;
    }

    /**
     * Server tick: lands the impacts due this tick and ends the cast when its time is up or its
     * rider is gone. Fury also ends without a rider.
     */
    public static void tick(FourArmsTitanEntity titan) {
        if (!(titan.method_37908() instanceof class_3218 world)) return;
        class_3222 owner = CalnoNorPlayerTitanOwner.rider(titan);
        if (owner == null && titan.isFuryEnabled()) titan.setFuryEnabled(false);
        int phase = titan.calnonor$fourPhase();
        if (phase == 0) return;
        if (!FourArmsState.active(titan) || owner == null || titan.isDefeated() || titan.isIncapacitated()) {
            titan.stopFourArms();
            return;
        }
        long elapsed = world.method_8510() - titan.calnonor$fourSince();
        for (int index = 0; index < FourArmsSkills.impacts(phase); index++) {
            if (FourArmsSkills.impactTick(phase, index) == elapsed) {
                FourArmsCombat.strike(world, owner, titan, phase, index, FourArmsPose.yaw(titan), titan.calnonor$fourPitch(), elapsed);
            }
        }
    }
}
