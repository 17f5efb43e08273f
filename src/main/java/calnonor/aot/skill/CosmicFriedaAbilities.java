package calnonor.aot.skill;

import daot.ShifterTitan;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;

/**
 * The cosmic Frieda's skills. Star Whisper mutes the enemies within 24 blocks, and the riders of
 * enemy titans, for 200 ticks (no skill can be cast) and slows them for 100. Astral Dominion hurts
 * the enemies within 30 blocks for 50, slows and weakens them for 160 ticks and mutes them for
 * 100.
 */
public final class CosmicFriedaAbilities {
    private static final String TITAN = "cosmic_freida";

    private CosmicFriedaAbilities() {}

    public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int slot) {
        if (!ready(player, titan, skill)) return false;
        class_1309 body = (class_1309) titan;
        boolean whisper = CosmicFriedaSkills.STAR_WHISPER.equals(skill);
        if (!whisper && !CosmicFriedaSkills.ASTRAL_DOMINION.equals(skill)) return false;
        if (!CosmicMeteorAbility.pay(player, whisper ? 25.0F : 40.0F)) return false;
        class_3218 world = player.method_51469();
        class_243 center = body.method_19538();
        double range = whisper ? 24.0D : 30.0D;
        for (class_1309 target : world.method_8390(class_1309.class, new class_238(center, center).method_1009(range, range * 0.5D, range),
                target -> CosmicAbilitySystem.enemy(player, body, target))) {
            if (target.method_19538().method_1022(center) > range) continue;
            int mute = whisper ? 200 : 100;
            CosmicFriedaDebuffs.mute(target, mute);
            CosmicFriedaDebuffs.mute(CalnoNorPlayerTitanOwner.rider(target), mute);
            if (whisper) {
                target.method_6092(new class_1293(class_1294.field_5909, 100, 0));
            } else {
                CosmicAbilitySystem.damage(player, body, target, 50.0F);
                target.method_6092(new class_1293(class_1294.field_5909, 160, 2));
                target.method_6092(new class_1293(class_1294.field_5911, 160, 1));
            }
        }
        world.method_14199(class_2398.field_11207, center.field_1352, center.field_1351 + 3.0D, center.field_1350, 100, range * 0.5D, 3.0D, range * 0.5D, 0.01D);
        return true;
    }


    /**
     * The rider must sit on its own cosmic Frieda (Original) body, selected and allowed, not muted, and the skill
     * must be off cooldown.
     */
    private static boolean ready(class_3222 player, ShifterTitan titan, String skill) {
        return CosmicMeteorAbility.ready(player, titan, titan instanceof OriginalTitanEntity, TITAN, skill);
    }

}
