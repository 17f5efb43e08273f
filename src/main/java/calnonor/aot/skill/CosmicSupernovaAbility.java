package calnonor.aot.skill;

import daot.BeastTitanEntity;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression1980.ProgressionAccess1980;

/**
 * The cosmic Beast's Supernova Throw: the Beast throws (its own throw, so it is seen holding the
 * supernova) and a star flies from 4 blocks before its eyes to where the rider looks, up to 96
 * blocks, at 2.2 blocks a tick, bursting with radius 12 for 220. Costs 40 stamina.
 */
public final class CosmicSupernovaAbility {
    private static final String TITAN = "cosmic_beast";

    private CosmicSupernovaAbility() {}

    public static boolean activate(class_3222 player, ShifterTitan titan, int slot) {
        if (player == null || !(titan instanceof BeastTitanEntity beast) || player.method_5854() != beast || !player.method_5805()
                || titan.isIncapacitated() || titan.isDismounting()
                || !TITAN.equals(CalnoNorTitanSelection.getSelected(player)) || !ProgressionAccess1980.cosmicId(player, TITAN)
                || CosmicAbilitySystem.muted(player) || CosmicAbilitySystem.muted(beast)) return false;
        if (CosmicAbilitySystem.remaining(player, CosmicSupernovaCycle.SUPERNOVA_THROW) > 0) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }
        if (ModNetworking.getStamina(player.method_5667()) < 40.0F) {
            player.method_7353(class_2561.method_43471("message.calnonor.cosmic.stamina"), true);
            return false;
        }
        class_243 from = beast.method_33571().method_1019(player.method_5720().method_1021(4.0D));
        class_243 to = CosmicMeteorAbility.aim(player, beast, 96.0D);
        if (!CosmicMeteorAbility.launch(player, beast, from, to, 2.2D, 12.0D, 220.0F)) return false;
        ModNetworking.drainStamina(player.method_5667(), 40.0F);
        beast.triggerThrow();
        return true;
    }
}
